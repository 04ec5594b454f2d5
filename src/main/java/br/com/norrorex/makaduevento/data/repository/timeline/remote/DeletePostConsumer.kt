package br.com.norrorex.makaduevento.data.repository.timeline.remote

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.ui.custom.interfaces.PostDeleter

class DeletePostConsumer<T : DefaultWrapperGET<Boolean>>(val postDeleter: PostDeleter,
                                                         val index: Int,
                                                         progressDialog: ProgressDialog,
                                                         lockScreen: Boolean = false,
                                                         resMessage: Int = R.string.str_message_loading_default
) : NorrorexConsumer<T>(progressDialog, lockScreen, resMessage) {
    override fun onAccept(t: T) {
        if (t.response)
            postDeleter.showMessagePostDeleted(index)
        else
            postDeleter.showMessagePostNotDeleted()
    }
}
