/*
 * Login presenter that inherits the shared login flow from BaseLoginPresenter and adds only email
 * verification, which it hands straight to the view. The same view is kept here and also passed to
 * the base class, so both drive one screen.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.login

import com.obmetia.a3m_filtrete_android.data.preferences.SetupPreferences
import com.obmetia.a3m_filtrete_android.feature.authentication.data.manager.AuthenticationManager
import com.obmetia.a3m_filtrete_android.shared.base.BaseLoginPresenter
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

class LoginPresenter(
    private val view: LoginContract.View,
    analyticsTrigger: AnalyticsTrigger,
    authenticationManager: AuthenticationManager,
    setupPreferences: SetupPreferences
) : BaseLoginPresenter(analyticsTrigger, authenticationManager, setupPreferences, view), LoginContract.Presenter {

    override fun verifyEmail(email: String, password: String) = view.showVerifyEmailScreen(email, password)
}
