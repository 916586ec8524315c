/*
 * Implements the account update calls by forwarding each one unchanged to a nested Retrofit
 * interface. That interface is built by initService unless another Api is passed to the
 * constructor, which lets callers supply a different implementation. Every request sends
 * form-encoded fields. Email validation, code resend and email change also send a Version: 4.0
 * header.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.data.model.network.ChangeEmailResponse
import com.obmetia.a3m_filtrete_android.data.model.network.ValidateEmailResponse

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT

@Suppress("ClassOrdering")
class AuthenticationUpdateServiceImpl(private val updateApi: Api = initService(Api::class.java)) : AuthenticationUpdateService {
    override fun validateEmail(email: String, validationCode: Int) = updateApi.validateEmail(email, validationCode)

    override fun resendValidationCode(email: String) = updateApi.resendValidationCode(email)

    override fun changeEmail(email: String) = updateApi.changeEmail(email)
    override fun changePassword(oldPassword: String, newPassword: String): Completable = updateApi.changePassword(oldPassword, newPassword)

    /**
     * Retrofit turns each annotated method into an HTTP request. Each path is relative and is
     * resolved against the service that initService creates.
     */
    interface Api {
        @Headers("Version: 4.0")
        @FormUrlEncoded
        @POST("ValidateEmail")
        fun validateEmail(
            @Field("email") email: String,
            @Field("validationCode") validationCode: Int
        ): Single<ValidateEmailResponse>

        @Headers("Version: 4.0")
        @FormUrlEncoded
        @POST("ResendValidationCode")
        fun resendValidationCode(
            @Field("email") email: String
        ): Single<ChangeEmailResponse>

        // This is the only call here that uses PUT. It shares its response type with
        // resendValidationCode.
        @Headers("Version: 4.0")
        @FormUrlEncoded
        @PUT("ChangeEmail")
        fun changeEmail(
            @Field("email") email: String
        ): Single<ChangeEmailResponse>

        // This call has no Version header, unlike the three calls above, so it reaches the
        // endpoint's default version.
        @FormUrlEncoded
        @POST("ChangePassword")
        fun changePassword(
            @Field("oldPassword") oldPassword: String,
            @Field("newPassword") newPassword: String
        ): Completable
    }
}
