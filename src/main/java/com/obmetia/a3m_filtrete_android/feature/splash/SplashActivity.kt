/*
 * Splash screen that clears cold-start caches and then sends the user to onboarding or the main
 * area, replacing itself in the back stack. The presenter is injected with this activity as its
 * view. onCreate has it clear caches before it picks a route. onDestroy disposes it before the
 * superclass teardown runs.
 */
package com.obmetia.a3m_filtrete_android.feature.splash

import android.os.Bundle
import com.obmetia.a3m_filtrete_android.feature.authentication.AuthenticationViewFactory
import com.obmetia.a3m_filtrete_android.feature.main.MainViewFactory
import com.obmetia.a3m_filtrete_android.feature.onboarding.OnboardingViewFactory
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivityClearBackStack
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SplashActivity : BaseActivity<SplashContract.Presenter>(),
    SplashContract.View {
    /**
     * parametersOf(this) supplies this activity as the View argument that the Koin factory
     * destructures.
     */
    override val presenter: SplashContract.Presenter by inject { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = ""
        // Caches are cleared before routing, so the next screen starts only after every clear has
        // run.
        presenter.invalidateCache()
        presenter.checkRoute()
    }

    override fun onDestroy() {
        presenter.dispose()
        super.onDestroy()
    }

    override fun goToOnboardingScreen() {
        launchActivityClearBackStack(OnboardingViewFactory().intent(this), true)
    }

    override fun goToLoginScreen() {
        launchActivityClearBackStack(AuthenticationViewFactory().intent(this), true)
    }

    override fun goToLoggedArea() {
        launchActivityClearBackStack(MainViewFactory().intent(this), true)
    }
}
