/*
 * Records in analytics whether the user accepted the agreement, and leaves it to the activity to
 * decide how to leave the screen. The same analytics trigger is also passed to WebViewPresenter
 * through the constructor.
 */
package com.obmetia.a3m_filtrete_android.feature.useragreement

import com.obmetia.a3m_filtrete_android.data.database.LinkDatabase
import com.obmetia.a3m_filtrete_android.feature.useragreement.data.api.LinksService
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.a3m_filtrete_android.shared.webview.WebViewPresenter
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

class UserAgreementPresenter(
    language: SupportedLocales.Language,
    region: SupportedLocales.Region,
    linkDatabase: LinkDatabase,
    linksService: LinksService,
    private val analyticsTrigger: AnalyticsTrigger
) : WebViewPresenter(language, region, linkDatabase, linksService, analyticsTrigger) {

    /**
     * The event is sent before finishScreen runs, so it is logged even though the callback closes
     * the screen.
     */
    fun onAcceptedAction(finishScreen: () -> Unit) {
        analyticsTrigger.eventAcceptUserAgreement(true)
        finishScreen.invoke()
    }

    fun onRejectedAction() {
        analyticsTrigger.eventAcceptUserAgreement(false)
    }
}
