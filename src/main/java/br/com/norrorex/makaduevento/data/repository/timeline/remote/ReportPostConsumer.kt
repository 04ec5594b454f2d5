package br.com.norrorex.makaduevento.data.repository.timeline.remote

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.data.remote.consumer.*
import br.com.norrorex.makaduevento.ui.custom.interfaces.PostDeleter
import br.com.norrorex.makaduevento.utils.hasValue

/** The answer is the new report's id; an empty one means it was not taken. */
class ReportPostConsumer<T : DefaultWrapperPOST<String>>(progressDialog: ProgressDialog, val postDeleter: PostDeleter,
        lockScreen: Boolean = false) : NorrorexConsumer<T>(progressDialog, lockScreen) {
    override fun onAccept(t: T) = if (t.response.hasValue()) postDeleter.reportSentMessage() else postDeleter.reportNotSentMessage()
}
