package br.com.norrorex.makaduevento.ui.screen.interactiveWaiting

import android.view.ViewGroup

import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveDTO

interface InteractiveWaitingViewContract {
    val root: ViewGroup
    fun showInteractive(interactive: InteractiveDTO)
}
