/*
 * Supplies the splash screen's routing data: the onboarding flag after an artificial delay, and
 * login state from AuthenticationRepository.
 */
package com.obmetia.a3m_filtrete_android.splash

import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.login.AuthenticationRepository
import com.obmetia.a3m_filtrete_android.onboarding.SetupRepository

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class SplashPresenter(private val setupRepository: SetupRepository)
    : BasePresenter() {

    /**
     * The flag is read at once when called, not after the delay; with splashDelay 2 it reaches
     * consumer on the main thread about two seconds later.
     */
    fun isOnboardingFinished(splashDelay: Int, consumer: (Boolean) -> Unit) {
        disposables.add(
                Observable
                        .just(setupRepository.onboardingFinished())
                        .delay(splashDelay.toLong(), TimeUnit.SECONDS) // artificially delay to display the splash
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { consumer(it) })
    }

    fun hasUserAlreadyLoggedOut() = AuthenticationRepository.hasUserLoggedOut()

    fun isUserLoggedIn() = AuthenticationRepository.isUserLoggedIn()
}
