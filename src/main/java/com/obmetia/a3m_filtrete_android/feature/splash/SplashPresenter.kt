/*
 * Presenter that clears every injected cold-start cache and routes by login state. Logged-in users
 * go to the main area and all others go to onboarding. It holds no state beyond its constructor
 * arguments.
 */
package com.obmetia.a3m_filtrete_android.feature.splash

import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManager
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.lib.utils.ClearOnColdStart

class SplashPresenter(
    private val view: SplashContract.View,
    private val credentialsManager: CredentialsManager,
    private val cachesToClear: List<ClearOnColdStart>
) : DisposablePresenter(), SplashContract.Presenter {
    override fun invalidateCache() {
        cachesToClear.forEach { it.clear() }
    }

    override fun checkRoute() {
        if (credentialsManager.isUserLoggedIn) {
            view.goToLoggedArea()
        } else {
            view.goToOnboardingScreen()
        }
    }
}
