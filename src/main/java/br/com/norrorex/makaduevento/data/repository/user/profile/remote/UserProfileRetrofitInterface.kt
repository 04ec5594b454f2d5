package br.com.norrorex.makaduevento.data.repository.user.profile.remote

import br.com.norrorex.makaduevento.data.model.backendDTO.request.UpdateUserDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserResponseDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface UserProfileRetrofitInterface {

    @GET("users/{id}")
    @Headers("M_version: 1")
    fun loadUser(@Path("id") id: String): Observable<DefaultWrapperGET<UserResponseDTO>>

    @PUT("users/{id}")
    @Headers("M_version: 1")
    fun updateUser(@Path("id") id: String, @Body user: UpdateUserDTO): Observable<DefaultWrapperPOST<Boolean>>

    /**
     * Answers the URL of the stored picture.
     */
    @Multipart
    @POST("users/image")
    @Headers("M_version: 1")
    fun uploadImage(@Part file: MultipartBody.Part): Observable<DefaultWrapperPOST<String>>
}
