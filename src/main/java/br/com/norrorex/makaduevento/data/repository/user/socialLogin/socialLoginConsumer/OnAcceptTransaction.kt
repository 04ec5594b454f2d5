package br.com.norrorex.makaduevento.data.repository.user.socialLogin.socialLoginConsumer

import android.content.Context

import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserResponseDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST

import io.realm.Realm

/**
 * Stores the signed-in user, replacing a stored user with the same id.
 */
class OnAcceptTransaction<T : DefaultWrapperPOST<UserResponseDTO>>(val t: T, val context: Context) : Realm.Transaction {

    override fun execute(realm: Realm) {
        realm.copyToRealmOrUpdate(t.response)
    }
}
