/*
 * Implements logout by posting a form-encoded loggedOut field through a Retrofit interface that
 * initService builds by default. The Completable signals only success or error.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService

import io.reactivex.Completable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

@Suppress("ClassOrdering")
class LogoutServiceImpl(private val api: Api = initService(Api::class.java)) : LogoutService {
    /**
     * The flag is always sent as true. Callers cannot choose its value.
     */
    override fun logout(): Completable = api.logout(loggedOut = true)

    interface Api {
        @FormUrlEncoded
        @POST("Logout")
        fun logout(
            @Field("loggedOut") loggedOut: Boolean
        ): Completable
    }
}
