/*
 * Marks onboarding finished by writing true through SetupRepository.
 */
package com.obmetia.a3m_filtrete_android.onboarding

class OnboardingPresenter(private val setupRepository: SetupRepository) {

    fun finishOnboarding() {
        setupRepository.finishOnboarding(true)
    }
}
