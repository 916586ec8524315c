/*
 * Web view presenter for an opened tip that sends at most one TipOpened analytics event, carrying
 * the tip's id and how the user left. The user leaves either when the app goes to the background
 * or when the web view closes. The base WebViewPresenter supplies the web view behaviour, and this
 * subclass adds the exit tracking and the TIP_OPENED event timer.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.tips

import com.obmetia.a3m_filtrete_android.AppLifecycleObserver
import com.obmetia.a3m_filtrete_android.data.database.LinkDatabase
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.Tip
import com.obmetia.a3m_filtrete_android.feature.useragreement.data.api.LinksService
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.a3m_filtrete_android.shared.webview.WebViewPresenter
import com.obmetia.lib.analytics.events.Tips
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError

class TipsWebViewPresenter(
    language: SupportedLocales.Language,
    region: SupportedLocales.Region,
    linkDatabase: LinkDatabase,
    linksService: LinksService,
    appLifecycleObserver: AppLifecycleObserver,
    private val analyticsTrigger: AnalyticsTrigger,
    private val tip: Tip
) : WebViewPresenter(language, region, linkDatabase, linksService, analyticsTrigger) {

    /**
     * Set by trackExitOnce, so the first exit wins. Example: backgrounding the app and later
     * closing the web view sends only BACKGROUNDED.
     */
    private var tracked = false

    init {
        // Only the first BACKGROUNDED state is used, because take(1) ends the stream after it.
        addToDisposables(
            appLifecycleObserver.observeChanges()
                .filter { state ->
                    state == AppLifecycleObserver.State.BACKGROUNDED
                }
                .take(1)
                .subscribe(
                    {
                        trackExitOnce(Tips.TipOpened.ExitAction.BACKGROUNDED)
                    },
                    {
                        logError(it)
                    }
                )
        )
    }

    override fun triggerAnalytics(startTimer: Boolean) {
        // The timer starts only when the base class asks for it; when startTimer is false this
        // does nothing.
        if (startTimer) {
            analyticsTrigger.startEventTimer(AnalyticsEventTypes.TIP_OPENED)
        }
    }

    override fun onDispose() {
        super.onDispose()

        trackExitOnce(Tips.TipOpened.ExitAction.WEB_VIEW_CLOSE)
    }

    private fun trackExitOnce(exitAction: Tips.TipOpened.ExitAction) {
        if (!tracked) {
            tracked = true
            analyticsTrigger.triggerEvent(Tips.TipOpened(tip.tipId, exitAction))
        }
    }
}
