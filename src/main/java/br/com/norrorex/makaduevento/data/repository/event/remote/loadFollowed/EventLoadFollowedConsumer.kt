package br.com.norrorex.makaduevento.data.repository.event.remote.loadFollowed

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.repository.event.local.EventRepositoryLocal
import br.com.norrorex.makaduevento.ui.screen.eventFollowed.EventFollowedActivityViewContract

import java.util.ArrayList

/**
 * Stores the user's followed events, marked as followed so the cache finds them, and shows them.
 */
class EventLoadFollowedConsumer<T : DefaultWrapperGET<ArrayList<EventDTOLocal>>>(
        progressDialog: ProgressDialog,
        val viewContract: EventFollowedActivityViewContract,
        lockScreen: Boolean = false,
        resMessage: Int = R.string.str_message_loading_default
) : NorrorexConsumer<T>(progressDialog, lockScreen, resMessage) {

    override fun onAccept(t: T) {
        t.response.forEach { it.followed = true }
        EventRepositoryLocal().save(t.response)
        viewContract.setEvents(t.response)
    }
}
