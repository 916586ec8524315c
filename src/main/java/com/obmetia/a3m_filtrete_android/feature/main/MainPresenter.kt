/*
 * Drives the main screen: it streams the alerts badge count to the view, may show what's new once
 * per process, and turns notification taps, app link URIs and restore state into view calls and
 * analytics events. A notification is logged at once, but its redirect is kept as a Runnable,
 * which runs now on a warm start or from onLoadingFinished after a cold start. setup and the app
 * link branches set defaultState, which handleStateScreen reads.
 */
package com.obmetia.a3m_filtrete_android.feature.main

import android.net.Uri

import com.obmetia.a3m_filtrete_android.data.manager.DevicesManager
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.manager.AlertsManager
import com.obmetia.a3m_filtrete_android.feature.appversion.data.AppVersionProvider
import com.obmetia.a3m_filtrete_android.feature.myprofile.works.AppLinkingHandler
import com.obmetia.a3m_filtrete_android.feature.pushnotification.PushNotificationDeepLinkType
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInSecondsFromNow
import com.obmetia.lib.analytics.events.PushNotification
import com.obmetia.lib.analytics.events.WorksWith
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.ClearOnColdStart
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * File-level, so it lives for the whole process: once one presenter shows what's new, later
 * presenters skip it.
 */
private var shouldShowWhatsNew = true

class MainPresenter(
    private val view: MainContract.View,
    alertsManager: AlertsManager,
    private val userPreferences: UserPreferences,
    private val devicesManager: DevicesManager,
    private val appLinkingHandler: AppLinkingHandler,
    private val cachesToClear: List<ClearOnColdStart>,
    private val analyticsTrigger: AnalyticsTrigger,
    appVersionProvider: AppVersionProvider
) : DisposablePresenter(),
    MainContract.Presenter {

    /**
     * A newer notification replaces a redirect that has not run yet; the private
     * handleReceivedNotification function runs it and then clears it.
     */
    private var handleReceivedNotification: Runnable? = null
    private var defaultState = MainPageState.NONE

    init {
        // Errors are logged and then swallowed by the empty error consumer, so a failed load
        // leaves the badge unchanged; the subscription is disposed with the presenter.
        alertsManager.loadBadgeCount()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { view.updateAlertsBadge(it) }
            .doOnError { logError(it) }
            .subscribe({ }, { })
            .addToDisposables()

        if (shouldShowWhatsNew && appVersionProvider.hasVersionNameChanged) {
            shouldShowWhatsNew = false
            view.showWhatsNew()
        }
    }

    private val timeSinceLastAppOpen: Long
        get() = userPreferences.lastAppOpenTimestamp.diffInSecondsFromNow()

    override fun onMyAirSelected() {
        view.showDefaultBackground()
    }

    override fun onPushNotificationReceived(
        deepLink: String,
        deviceId: String,
        /**
         * determines whether the app was in the cold start state
         * and the notification was tapped to start it
         */
        isColdStart: Boolean
    ) {
        val deepLinkType = PushNotificationDeepLinkType.fromValue(deepLink)
        view.removeNotifications()
        analyticsTrigger.triggerEvent(
            PushNotification.PushNotificationOpened(
                screenDeepLink = deepLinkType.analyticsName,
                deviceId = deviceId,
                elapsedTimeSinceLastAppOpen = timeSinceLastAppOpen
            )
        )

        // For FFS, the cached device must exist and be flagged isFromFfs; if it is not, and for
        // other link types, nothing is shown.
        handleReceivedNotification = Runnable {
            log("Redirecting the user after receiving a $deepLink deep link")
            when (deepLinkType) {
                PushNotificationDeepLinkType.ALERT -> view.selectAlertsTab()
                PushNotificationDeepLinkType.SOFT_ASK_LOCATION -> view.showLocationSoftAskScreen()
                PushNotificationDeepLinkType.FFS -> {
                    val device = devicesManager.loadCachedRaps().find {
                        it.deviceId == deviceId
                    }

                    if (device?.isFromFfs == true) {
                        view.showFrustrationFreeSetupScreen(
                            deviceId
                        )
                    }
                }
                else -> {}
            }
        }

        // On cold start the caches are cleared and the redirect waits for onLoadingFinished.
        if (isColdStart)
            cachesToClear.forEach {
                it.clear()
            }
        else handleReceivedNotification()
    }

    override fun onLoadingFinished() {
        handleReceivedNotification()
    }

    override fun onBackAction() {
        view.goBack()
    }

    override fun setup(isNotBeingRestored: Boolean) {
        // Only a fresh start sets MY_AIR, so handleStateScreen shows My Air only then.
        if (isNotBeingRestored) defaultState = MainPageState.MY_AIR
    }

    override fun handleStateScreen() {
        if (defaultState == MainPageState.MY_AIR) view.showMyAirScreen()
    }

    override fun checkAppLinkUriData(uri: Uri) {
        // Branches that show their own screen reset defaultState to NONE so a later
        // handleStateScreen does not cover that screen with My Air.
        if (!userPreferences.isLoggedIn) {
            view.showOnboardingScreen()
            defaultState = MainPageState.NONE
            return
        }
        try {
            when (val result = appLinkingHandler.checkRedirectUriResult(uri)) {
                is AppLinkingHandler.AppLinkResult.AmazonAccountLinkSuccess -> {
                    // An empty code shows nothing and keeps defaultState.
                    if (result.code.isNotEmpty()) {
                        view.amazonLinkingSuccess(result.code)
                        defaultState = MainPageState.NONE
                    }
                }
                is AppLinkingHandler.AppLinkResult.AmazonAccountLinkError -> {
                    // Denied access counts as a user cancel: no error is shown and defaultState is
                    // kept.
                    if (result.error == AppLinkingHandler.ERROR_ACCESS_DENIED) {
                        triggerAmazonWorksWithAnalyticsEvent(WorksWith.ErrorType.USER_CANCELED)
                    } else {
                        triggerAmazonWorksWithAnalyticsEvent(WorksWith.ErrorType.LINKING_FAILED)
                        view.amazonLinkingError()
                        defaultState = MainPageState.NONE
                    }
                }
                AppLinkingHandler.AppLinkResult.AppOpen -> Unit
            }
        } catch (
            e: Exception
        ) {
            // Any exception while resolving or handling the URI is reported as a failed link, and
            // defaultState is left unchanged.
            triggerAmazonWorksWithAnalyticsEvent(WorksWith.ErrorType.LINKING_FAILED)
            logError(e)
        }
    }

    private fun handleReceivedNotification() {
        // Runs at most once; with nothing pending it does nothing.
        handleReceivedNotification?.run()
        handleReceivedNotification = null
    }

    private fun triggerAmazonWorksWithAnalyticsEvent(type: WorksWith.ErrorType) {
        // The event is always marked not completed; only the error type varies.
        analyticsTrigger.triggerEvent(
            WorksWith.Finished(
                type = WorksWith.Type.AMAZON_ALEXA,
                completed = false,
                errorType = type
            )
        )
    }
}
