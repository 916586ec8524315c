/*
 * Declares the reactive calls for confirming an email with a numeric code, requesting a new code,
 * changing the account email and changing the password.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.data.api

import com.obmetia.a3m_filtrete_android.data.model.network.ChangeEmailResponse
import com.obmetia.a3m_filtrete_android.data.model.network.ValidateEmailResponse

import io.reactivex.Completable
import io.reactivex.Single

interface AuthenticationUpdateService {
    fun validateEmail(email: String, validationCode: Int): Single<ValidateEmailResponse>
    fun resendValidationCode(email: String): Single<ChangeEmailResponse>

    fun changeEmail(email: String): Single<ChangeEmailResponse>
    fun changePassword(oldPassword: String, newPassword: String): Completable
}
