package br.com.norrorex.makaduevento.data.repository.eventRating.getEventRating

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.eventRating.EventRatingDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.ui.screen.eventRating.EventRatingViewContract

import io.realm.Realm

class GetEventRatingQuestionsConsumer<T: DefaultWrapperGET<EventRatingDTO>>(val eventId: String,
                                                                           progressDialog: ProgressDialog,
                                                                           val viewContract: EventRatingViewContract,
                                                                           lockScreen: Boolean = false,
                                                                           resMessage: Int = R.string.str_message_loading_default
): NorrorexConsumer<T>(progressDialog, lockScreen, resMessage) {

    /**
     * Stores the questions under the event, then shows them in their order.
     */
    override fun onAccept(t: T) {
        val questions = t.response.questions.sortedBy { it.order }
        questions.forEach { it.eventId = eventId }

        val realm = Realm.getDefaultInstance()
        realm.executeTransaction { it.insertOrUpdate(questions) }
        realm.close()

        viewContract.showQuestions(t.response.id, questions)
    }
}
