/*
 * Contract pairing the splash view's navigation targets with a disposable presenter that clears
 * caches and picks a route.
 */
package com.obmetia.a3m_filtrete_android.feature.splash

import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface SplashContract {
    interface View {
        fun goToOnboardingScreen()
        fun goToLoginScreen()
        fun goToLoggedArea()
    }

    interface Presenter : DisposableContract.Presenter {
        fun invalidateCache()
        fun checkRoute()
    }
}
