package br.com.norrorex.makaduevento.data.repository.user.login.verifyEmailExistsConsumer

import android.app.ProgressDialog
import android.content.Context

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.ui.screen.login.LoginActivityViewContract

/**
 * The context is the login screen, which is told whether the e-mail already has an account.
 */
class VerifyEmailConsumer<T : DefaultWrapperGET<Boolean>>(
        val context: Context,
        progressDialog: ProgressDialog,
        lockScreen: Boolean = false,
        resMessage: Int = R.string.str_message_loading_default
) : NorrorexConsumer<T>(progressDialog, lockScreen, resMessage) {

    override fun onAccept(t: T) {
        (context as LoginActivityViewContract).onEmailVerified(t.response)
    }
}
