/*
 * Extends the web view presenter for the EULA link with the acceptance flow. It hands the region
 * to the view so the view can ask about email communication. For either answer it records one
 * acceptance analytics event before running the view's finish callback.
 */
package com.obmetia.a3m_filtrete_android.links

import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.core.repository.LinkRepository
import com.obmetia.a3m_filtrete_android.links.api.LinksService
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales

/**
 * Language, region, repository and service go straight to WebViewPresenter; only the analytics
 * manager is kept here.
 */
class UserAgreementPresenter(language: SupportedLocales.Language,
                             region: SupportedLocales.Region,
                             linkRepository: LinkRepository,
                             linksService: LinksService,
                             private val mixpanelManager: MixpanelManager) : WebViewPresenter(WebViewPresenter.LinkType.EULA, language, region, linkRepository, linksService) {

    /*                                                                                        *
     * Public                                                                                 *
     *                                                                                        */

    fun onAccepted(requestEmailPermission: (region: SupportedLocales.Region) -> Unit) {
        requestEmailPermission(region)
    }

    fun emailPermissionGranted(finishWithEmailPermission: () -> Unit) {
        // The event is sent before the callback, so the acceptance is recorded whether permission
        // is granted or denied, before the screen finishes.
        onFinish()

        finishWithEmailPermission()
    }

    fun emailPermissionDenied(finishWithoutEmailPermission: () -> Unit) {
        onFinish()

        finishWithoutEmailPermission()
    }

    /*                                                                                        *
     * Private                                                                                *
     *                                                                                        */

    private fun onFinish() {
        mixpanelManager.eventAcceptUserAgreement()
    }
}
