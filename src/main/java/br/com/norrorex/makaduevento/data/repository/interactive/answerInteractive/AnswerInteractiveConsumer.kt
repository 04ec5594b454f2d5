package br.com.norrorex.makaduevento.data.repository.interactive.answerInteractive

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.ui.screen.interactiveRunning.InteractiveRunningViewContract

/**
 * False means the server refused the answer (closed interactive or invalid answer).
 */
class AnswerInteractiveConsumer<T: DefaultWrapperPOST<Boolean>>(progressDialog: ProgressDialog,
                                                                val viewContract: InteractiveRunningViewContract,
                                                                lockScreen: Boolean = false,
                                                                resMessage: Int = R.string.str_message_loading_default
): NorrorexConsumer<T>(progressDialog, lockScreen, resMessage) {
    override fun onAccept(t: T) {
        if (t.response)
            viewContract.onAnswerSent()
        else
            viewContract.showAnswerRefused()
    }
}
