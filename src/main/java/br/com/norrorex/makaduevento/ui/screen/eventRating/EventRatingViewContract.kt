package br.com.norrorex.makaduevento.ui.screen.eventRating

import android.content.Context
import android.view.ViewGroup

import br.com.norrorex.makaduevento.data.model.backendDTO.response.eventRating.EventRatingQuestionDTOLocal

interface EventRatingViewContract {
    val root: ViewGroup
    fun returnContext(): Context
    fun showQuestions(ratingId: String, questions: List<EventRatingQuestionDTOLocal>)
    fun finish()
}
