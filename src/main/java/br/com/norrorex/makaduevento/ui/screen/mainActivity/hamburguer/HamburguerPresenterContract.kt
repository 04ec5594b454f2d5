package br.com.norrorex.makaduevento.ui.screen.mainActivity.hamburguer

interface HamburguerPresenterContract {
    fun refreshMenu()
}
