package br.com.norrorex.makaduevento.data.repository.user.profile.remote.uploadImage

import android.app.ProgressDialog
import android.content.Context

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserResponseDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.ui.screen.userProfile.UserProfileViewContract

import io.realm.Realm

/**
 * The context is the profile screen, which shows the new picture; the signed-in user stored in Realm
 * keeps its URL.
 */
class UploadImageConsumer<T : DefaultWrapperPOST<String>>(val context: Context,
                                                          progressDialog: ProgressDialog,
                                                          lockScreen: Boolean = false,
                                                          resMessage: Int = R.string.str_message_loading_default
) : NorrorexConsumer<T>(progressDialog, lockScreen, resMessage) {

    override fun onAccept(t: T) {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction { r ->
            val user = r.where(UserResponseDTO::class.java).equalTo("id", getUserToken(context)).findFirst()
            if (user != null) {
                user.profilePictureUrl = t.response
                r.insertOrUpdate(user)
            }
        }
        realm.close()
        (context as UserProfileViewContract).setPicture(t.response)
    }
}
