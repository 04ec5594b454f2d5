package br.com.norrorex.makaduevento.data.repository.talks

import android.app.ProgressDialog
import android.content.Context
import android.view.ViewGroup

import br.com.norrorex.makaduevento.data.model.backendDTO.response.ScheduleTalkLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultConsumerOnError
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.remote.consumer.buildRetrofitServiceInstance

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TalkRepository(val root: ViewGroup, val context: Context) {

    private val api = buildRetrofitServiceInstance(context, TalkRetrofitInterface::class.java)
    private val progressDialog = ProgressDialog(context)

    fun like(id: String) = send(api.like(id))

    fun unlike(id: String) = send(api.unlike(id))

    /**
     * Locks the screen until the talk arrives, then hands it to onLoaded.
     */
    fun loadTalk(id: String, onLoaded: (ScheduleTalkLocal) -> Unit) {
        api.loadTalk(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NorrorexConsumer<DefaultWrapperGET<ScheduleTalkLocal>>(progressDialog, true) {
                    override fun onAccept(t: DefaultWrapperGET<ScheduleTalkLocal>) = onLoaded(t.response)
                }, DefaultConsumerOnError(root, progressDialog, true))
    }

    private fun send(call: Observable<DefaultWrapperGET<Boolean>>) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, DefaultConsumerOnError(root, progressDialog))
    }
}
