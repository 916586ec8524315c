/*
 * Defines the presenter and view contract for the assistant-linking screen. The activity
 * implements View and forwards lifecycle events, clicks, activity results and deep-link outcomes
 * to Presenter, which answers through View calls.
 */
package com.obmetia.a3m_filtrete_android.feature.assistant

import android.net.Uri
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface WorksWithAssistantContract {

    interface Presenter : DisposableContract.Presenter {

        /**
         * error defaults to false, so callers without a linking error can omit it.
         */
        fun initialize(
            assistantType: AssistantType,
            authCode: String?,
            error: Boolean = false
        )

        fun checkAssistantLink()

        fun onConnectToAssistantAction()

        fun onActivityResultReceived(withError: Boolean)

        fun onSuccessAmazonDeepLink(authCode: String?)

        fun onErrorAmazonDeepLink()

    }

    interface View : DisposableContract.View {

        fun populateWithGoogle()

        fun populateWithAmazon()

        fun populateWithIfttt()

        fun close()

        fun initializeCustomTab(uri: Uri)

        /**
         * tryLaunchUsingApp defaults to false, and the activity passes it to the launcher
         * unchanged.
         */
        fun launchCustomTab(
            uri: Uri,
            tryLaunchUsingApp: Boolean = false
        )

        fun showUploadingScreen(authCode: String?, assistantType: AssistantType)

        fun showLoading()

        fun hideLoading()

        fun showSystemError()

        fun showAccountConnectedDialog()

        fun showAmazonLinkError()

    }

}
