package br.com.norrorex.makaduevento.data.repository.timeline.remote

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.websocket.CarouselItem
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.ui.screen.mainActivity.timeline.TimelineViewContract

class LoadCarouselConsumer<T : DefaultWrapperGET<List<CarouselItem>>>(progressDialog: ProgressDialog,
                                                                     val timeline: TimelineViewContract,
                                                                     lockScreen: Boolean = false,
                                                                     resMessage: Int = R.string.str_message_loading_default
) : NorrorexConsumer<T>(progressDialog, lockScreen, resMessage) {

    override fun onAccept(t: T) {
        timeline.setCarouselItems(t.response.toMutableList())
    }
}
