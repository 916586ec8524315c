/*
 * Shows the splash layout, waits a configured number of seconds through SplashPresenter, then
 * opens the main, login or onboarding screen with the back stack cleared. If the delayed answer
 * arrives while the activity is paused, it is kept in onboardingFinished and acted on by the next
 * onResume.
 */
package com.obmetia.a3m_filtrete_android.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.login.LoginActivity
import com.obmetia.a3m_filtrete_android.main.MainActivity
import com.obmetia.a3m_filtrete_android.moduleble.BluetoothUtils
import com.obmetia.a3m_filtrete_android.onboarding.OnboardingActivity
import com.obmetia.a3m_filtrete_android.onboarding.SetupRepository
import com.obmetia.a3m_filtrete_android.util.launchActivityClearBackStack

class SplashActivity : Activity() {

    companion object {
        private const val START_FROM_WIDGET_KEY = "START_FROM_WIDGET_KEY"

        /**
         * Sets the widget flag, which lets onCreate skip its task-root check so the splash opens
         * even when the app task already exists.
         */
        fun startFromWidgetIntent(context: Context) =
                Intent(context, SplashActivity::class.java).apply {
                    putExtra(START_FROM_WIDGET_KEY, true)
                }
    }

    private val splashDelay by lazy { resources.getInteger(R.integer.splash_screen_delay_seconds) }
    private val presenter by lazy { SplashPresenter(SetupRepository.create(this)) }

    /**
     * Set in onPause and cleared in onResume; decides whether a delayed answer is acted on now or
     * deferred.
     */
    private var isPaused = false
    /**
     * Null until an answer arrives while paused.
     */
    private var onboardingFinished: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val startFromWidget = intent.getBooleanExtra(START_FROM_WIDGET_KEY, false)
        // A splash launched on top of an existing task closes at once unless the widget flag is
        // set.
        if (!isTaskRoot && !startFromWidget) {
            finish()
            return
        }
        setContentView(R.layout.activity_splash)
        initPresenter()
    }

    override fun onResume() {
        super.onResume()
        // Only a resume that follows a pause can replay a stored answer; the first resume after
        // onCreate skips this.
        if (isPaused) {
            isPaused = false
            onboardingFinished?.let {
                startNextScreen(it)
            }
        }
        MainActivity.splashScreenWasShown = true
    }

    override fun onPause() {
        isPaused = true
        super.onPause()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    private fun initPresenter() {
        presenter.isOnboardingFinished(splashDelay) { finished ->
            if (!isPaused) {
                startNextScreen(finished)
            } else {
                onboardingFinished = finished
            }
        }
    }

    private fun startNextScreen(onboardingFinished: Boolean) {
        // A logged-in user goes to main even if onboarding is unfinished; otherwise a past logout
        // or finished=true leads to login, and only finished=false with no past logout leads to
        // onboarding.
        val nextScreen = when {
            presenter.isUserLoggedIn() -> MainActivity.intent(this, shouldAlertAboutDisabledBluetooth())
            presenter.hasUserAlreadyLoggedOut() || onboardingFinished -> LoginActivity.intent(this)
            else -> OnboardingActivity.intent(this)
        }
        launchActivityClearBackStack(nextScreen, true)
    }

    private fun shouldAlertAboutDisabledBluetooth() =
            BluetoothUtils.isBluetoothSupported() && !BluetoothUtils.isBluetoothOn()
}
