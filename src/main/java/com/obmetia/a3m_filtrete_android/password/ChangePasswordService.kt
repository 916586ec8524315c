/*
 * Builds a ChangePasswordApi once per instance through the inherited initService and forwards the
 * old and new passwords to it unchanged.
 */
package com.obmetia.a3m_filtrete_android.password

import com.obmetia.a3m_filtrete_android.core.services.ApiBaseService

import io.reactivex.Observable

class ChangePasswordService : ApiBaseService() {

	private val changePasswordApi = initService(ChangePasswordApi::class.java)

	fun changePassword(oldPassword: String, newPassword: String): Observable<Unit> {
		return changePasswordApi.changePassword(oldPassword, newPassword)
	}

}
