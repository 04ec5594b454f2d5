package br.com.norrorex.makaduevento.ui.custom.interfaces

import android.os.Bundle
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * A click listener that logs every click to analytics before handling it in callOnclick.
 */
interface ClickTracked : View.OnClickListener {
    var firebaseAnalytics: FirebaseAnalytics

    fun callOnclick(v: View?)

    fun closeModal()

    override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putInt("view_id", v?.id ?: View.NO_ID)
        firebaseAnalytics.logEvent("click", bundle)
        callOnclick(v)
    }
}
