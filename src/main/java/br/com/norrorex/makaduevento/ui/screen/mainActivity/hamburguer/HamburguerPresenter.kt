package br.com.norrorex.makaduevento.ui.screen.mainActivity.hamburguer

import br.com.norrorex.makaduevento.data.repository.hamburguer.HamburguerRepository

class HamburguerPresenter(val view: HamburguerViewContract) : HamburguerPresenterContract {

    // Shows the cached items at once; the network answer shows them again when it is stored.
    override fun refreshMenu() {
        view.setItems(HamburguerRepository(view).loadAndUpdateCache())
    }
}
