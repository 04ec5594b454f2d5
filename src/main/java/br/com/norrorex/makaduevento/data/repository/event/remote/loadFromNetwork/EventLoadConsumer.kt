package br.com.norrorex.makaduevento.data.repository.event.remote.loadFromNetwork

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.repository.event.local.EventRepositoryLocal
import br.com.norrorex.makaduevento.ui.screen.eventList.EventListActivityViewContract

import java.util.ArrayList

/**
 * Stores the white label's events, so later screens find them in the cache, and shows them.
 */
class EventLoadConsumer<T : DefaultWrapperGET<ArrayList<EventDTOLocal>>>(
        val viewContract: EventListActivityViewContract,
        progressDialog: ProgressDialog,
        lockScreen: Boolean = false,
        resMessage: Int = R.string.str_message_loading_default
) : NorrorexConsumer<T>(progressDialog, lockScreen, resMessage) {

    override fun onAccept(t: T) {
        EventRepositoryLocal().save(t.response)
        viewContract.setEvents(t.response)
    }
}
