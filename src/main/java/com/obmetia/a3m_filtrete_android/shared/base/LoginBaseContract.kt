/*
 * Presenter–view contract for login, where the presenter receives an email and password and the
 * view handles loading, navigation, login and email errors, and starting data collection or
 * account services.
 */
package com.obmetia.a3m_filtrete_android.shared.base

import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface LoginBaseContract : DisposableContract {

    interface Presenter : DisposableContract.Presenter {
        fun login(email: String, password: String)
    }

    interface View : DisposableContract.View {
        fun showLoadingState(show: Boolean)
        fun showMainScreen(locationFlag: Boolean)
        fun showChangePasswordScreen()
        fun showLoginError(errorCode: Int)
        fun showInvalidEmailError()
        fun startDataCollection()
        fun startAccountServices()
    }
}
