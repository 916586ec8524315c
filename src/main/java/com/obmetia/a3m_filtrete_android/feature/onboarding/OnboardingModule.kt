/*
 * Builds a new onboarding presenter for each injection from the passed view and a Koin-resolved
 * dependency.
 */
package com.obmetia.a3m_filtrete_android.feature.onboarding

import org.koin.dsl.module

val onboardingModule = module {
    factory<OnboardingContract.Presenter> { (view: OnboardingContract.View) ->
        OnboardingPresenter(
            view, get()
        )
    }
}
