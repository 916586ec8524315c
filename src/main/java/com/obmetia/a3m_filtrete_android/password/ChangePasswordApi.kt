/*
 * Declares a Retrofit call that posts the old and new passwords as form fields to ChangePassword.
 */
package com.obmetia.a3m_filtrete_android.password

import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ChangePasswordApi {
    /**
     * The Observable emits Unit, so callers learn only whether the request succeeded or failed.
     */
    @POST("ChangePassword")
    @FormUrlEncoded
    fun changePassword(@Field("oldPassword") oldPassword: String,
                       @Field("newPassword") newPassword: String): Observable<Unit>
}
