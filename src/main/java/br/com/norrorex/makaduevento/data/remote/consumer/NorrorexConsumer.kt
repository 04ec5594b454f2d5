package br.com.norrorex.makaduevento.data.remote.consumer

import android.app.ProgressDialog
import br.com.norrorex.makaduevento.R
import io.reactivex.functions.Consumer

/**
 * Base of the success consumers: a locked screen shows the loading dialog until the answer arrives;
 * the answer dismisses it and goes to onAccept.
 */
abstract class NorrorexConsumer<T>(val progressDialog: ProgressDialog,
                                   lockScreen: Boolean = false,
                                   resMessage: Int = R.string.str_message_loading_default) : Consumer<T> {

    init {
        if (lockScreen) {
            if (resMessage != 0) progressDialog.setMessage(progressDialog.context.getString(resMessage))
            progressDialog.setCancelable(false)
            progressDialog.show()
        }
    }

    abstract fun onAccept(t: T)

    override fun accept(t: T) {
        if (progressDialog.isShowing) progressDialog.dismiss()
        onAccept(t)
    }
}
