package br.com.norrorex.makaduevento.data.repository.timeline.remote.loadMore

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.TimelineDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.ui.screen.mainActivity.timeline.TimelineViewContract

/**
 * The page's skip comes back in the answer, so the timeline knows whether to replace or append.
 */
class LoadMoreConsumer<T : DefaultWrapperGET<TimelineDTO>>(val timeline: TimelineViewContract,
                                                           progressDialog: ProgressDialog,
                                                           lockScreen: Boolean = false,
                                                           resMessage: Int = R.string.str_message_loading_default
) : NorrorexConsumer<T>(progressDialog, lockScreen, resMessage) {
    override fun onAccept(t: T) {
        timeline.onTimelineItemReady(t.response, t.response.skip)
    }
}
