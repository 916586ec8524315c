/*
 * Koin module that builds a new splash presenter per request from the given view, the credentials
 * manager and every registered ClearOnColdStart.
 */
package com.obmetia.a3m_filtrete_android.feature.splash

import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManager
import org.koin.dsl.module

val splashModule = module {
    factory<SplashContract.Presenter> { (view: SplashContract.View) ->
        SplashPresenter(
            view,
            get<CredentialsManager>(),
            getAll()
        )
    }
}
