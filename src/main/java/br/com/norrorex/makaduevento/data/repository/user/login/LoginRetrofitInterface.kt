package br.com.norrorex.makaduevento.data.repository.user.login

import br.com.norrorex.makaduevento.data.model.backendDTO.request.LoginDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.request.UserDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserResponseDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface LoginRetrofitInterface {

    @Headers("M_version: 1")
    @GET("users/exists")
    fun verifyEmailExists(@Query("email") email: String): Observable<DefaultWrapperGET<Boolean>>

    @Headers("M_version: 1")
    @POST("users")
    fun createUser(@Body userDTO: UserDTO): Observable<DefaultWrapperPOST<UserResponseDTO>>

    /**
     * A wrong password answers with a null response.
     */
    @Headers("M_version: 1")
    @POST("users/login")
    fun login(@Body loginDTO: LoginDTO): Observable<DefaultWrapperPOST<UserResponseDTO>>

    @Headers("M_version: 1")
    @POST("users/forgot_password")
    fun forgetPassword(@QueryMap params: HashMap<String, String>): Observable<DefaultWrapperPOST<Boolean>>
}
