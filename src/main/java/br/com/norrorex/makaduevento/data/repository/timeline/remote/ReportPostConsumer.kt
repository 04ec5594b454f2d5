package br.com.norrorex.makaduevento.data.repository.timeline.remote

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.ui.custom.interfaces.PostDeleter
import br.com.norrorex.makaduevento.utils.hasValue

/**
 * The answer is the new report's id; an empty one means the report was not taken.
 */
class ReportPostConsumer<T : DefaultWrapperPOST<String>>(progressDialog: ProgressDialog,
                                                         val postDeleter: PostDeleter,
                                                         lockScreen: Boolean = false,
                                                         resMessage: Int = R.string.str_message_loading_default
) : NorrorexConsumer<T>(progressDialog, lockScreen, resMessage) {
    override fun onAccept(t: T) {
        if (t.response.hasValue())
            postDeleter.reportSentMessage()
        else
            postDeleter.reportNotSentMessage()
    }
}
