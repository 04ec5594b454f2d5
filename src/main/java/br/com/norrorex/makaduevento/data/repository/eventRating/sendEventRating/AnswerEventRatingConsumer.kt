package br.com.norrorex.makaduevento.data.repository.eventRating.sendEventRating

import android.app.ProgressDialog
import android.content.DialogInterface

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.ui.screen.eventRating.EventRatingViewContract
import br.com.norrorex.makaduevento.utils.buildAlertFinishEvaluation
import br.com.norrorex.makaduevento.utils.snack

class AnswerEventRatingConsumer<T: DefaultWrapperPOST<Boolean>>(progressDialog: ProgressDialog,
                                                                val viewContract: EventRatingViewContract,
                                                                lockScreen: Boolean = false,
                                                                resMessage: Int = R.string.str_message_loading_default
): NorrorexConsumer<T>(progressDialog, lockScreen, resMessage) {

    /**
     * OK closes the screen; re-evaluate only dismisses the alert, so the answers stay for another send.
     */
    override fun onAccept(t: T) {
        val context = viewContract.returnContext()
        if (t.response)
            buildAlertFinishEvaluation(context,
                    DialogInterface.OnClickListener { _, _ -> viewContract.finish() },
                    DialogInterface.OnClickListener { _, _ -> }).show()
        else
            snack(viewContract.root, context.getString(R.string.str_message_error_default))
    }
}
