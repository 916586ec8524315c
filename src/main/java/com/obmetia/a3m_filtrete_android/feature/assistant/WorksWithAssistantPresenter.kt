/*
 * Drives the screen that links a smart-home assistant account. initialize does one of three
 * things: it shows a system error, hands a returned auth code on to the uploading screen, or
 * builds the linking URI and prepares a custom tab. onConnectToAssistantAction then launches that
 * tab. launchCustomTab clears uri after each launch, so a later tap rebuilds it. For GOOGLE,
 * checkAssistantLink fetches the user profile again, but only after a connect attempt, and shows
 * the connected dialog when the profile reports the link. initialize must run first because
 * assistantType is lateinit.
 */
package com.obmetia.a3m_filtrete_android.feature.assistant

import android.net.Uri

import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.feature.myprofile.works.AppLinkingHandler
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.lib.analytics.events.WorksWith
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WorksWithAssistantPresenter(
    private val view: WorksWithAssistantContract.View,
    private val appLinkingHandler: AppLinkingHandler,
    private val analyticsTrigger: AnalyticsTrigger,
    private val userInfoRepository: UserInfoRepository
) : DisposablePresenter(), WorksWithAssistantContract.Presenter {

    /**
     * Set only by initialize; calling any other presenter method before it throws, because a
     * lateinit property that is still unset throws when read.
     */
    private lateinit var assistantType: AssistantType
    /**
     * Set by the connect action, so checkAssistantLink only makes its network call after at least
     * one attempt.
     */
    private var hasTriedToConnectWithAssistant: Boolean = false
    /**
     * Pending linking URI: null until it is built and null again after each launch, so a non-null
     * value means a prepared tab that has not been launched yet.
     */
    private var uri: Uri? = null

    override fun initialize(assistantType: AssistantType, authCode: String?, error: Boolean) {
        this.assistantType = assistantType

        // The error flag wins over any auth code; no URI is built in this case.
        if (error) {
            view.showSystemError()
            return
        }

        when {
            // A non-empty code means the linking flow has returned, and for AMAZON it goes
            // straight to the uploading screen; a null or empty code falls through to the else
            // branch.
            !authCode.isNullOrEmpty() ->
                when (assistantType) {
                    AssistantType.AMAZON -> onSuccessAmazonDeepLink(authCode)
                    AssistantType.IFTTT -> {
                    }
                    AssistantType.GOOGLE -> {
                    }
                }
            else -> {
                // buildUri also fills the view with the assistant's content, and the Opened event
                // fires here, once per initialize.
                uri = buildUri(assistantType)
                uri
                    ?.let {
                        view.initializeCustomTab(it)
                        analyticsTrigger.triggerEvent(WorksWith.Opened(assistantType.toAnalyticsWorksWithType()))
                    }
            }
        }
    }

    override fun onConnectToAssistantAction() {
        hasTriedToConnectWithAssistant = true

        analyticsTrigger.triggerEvent(
            WorksWith.Started(
                type = assistantType.toAnalyticsWorksWithType(),
                linkingType = assistantType.toAnalyticsLinkingType()
            )
        )

        // Only GOOGLE asks the view to try the installed app first, which matches the APP linking
        // type it reports to analytics.
        val tryLaunchUsingApp = assistantType == AssistantType.GOOGLE

        // After a previous launch uri has been cleared, so a second tap rebuilds it and populates
        // the view again before launching.
        if (uri == null) {
            uri = buildUri(assistantType)
            uri?.let { view.initializeCustomTab(it) }

            launchCustomTab(tryLaunchUsingApp = tryLaunchUsingApp)
        } else {
            launchCustomTab(tryLaunchUsingApp = tryLaunchUsingApp)
        }
    }

    override fun onSuccessAmazonDeepLink(authCode: String?) {
        view.showUploadingScreen(authCode, assistantType)
    }

    override fun onErrorAmazonDeepLink() {
        view.showSystemError()
    }

    /**
     * An error keeps the screen open and shows the Amazon link error; success closes the screen.
     */
    override fun onActivityResultReceived(withError: Boolean) {
        if (withError) {
            view.showAmazonLinkError()
        } else {
            view.close()
        }
    }

    override fun checkAssistantLink() {
        when (assistantType) {
            AssistantType.GOOGLE -> {
                // Without a prior attempt there is no call and no loading indicator.
                if (hasTriedToConnectWithAssistant) {
                    view.showLoading()
                    // Runs on io and is handled on the main thread. The dialog appears only when
                    // googleSmartHomeLinked is true. Errors are logged, and doFinally hides the
                    // loading indicator on both paths. The empty error consumer marks the error as
                    // handled for RxJava. The disposable is kept with the presenter's disposables.
                    userInfoRepository.getUserInfoRemotely()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess { profile ->
                            if (profile.googleSmartHomeLinked) {
                                view.showAccountConnectedDialog()
                            }
                        }
                        .doOnError { logError(it) }
                        .doFinally { view.hideLoading() }
                        .subscribe({ }, { })
                        .also { addToDisposables(it) }
                }
            }
            AssistantType.AMAZON -> {
            }
            AssistantType.IFTTT -> {
            }
        }
    }

    /**
     * Clearing uri after launching is what makes the next connect action rebuild it; while uri is
     * null nothing is launched.
     */
    private fun launchCustomTab(tryLaunchUsingApp: Boolean = false) {
        uri?.let {
            view.launchCustomTab(it, tryLaunchUsingApp = tryLaunchUsingApp)

            uri = null
        }
    }

    /**
     * Besides returning the URI, this populates the view for the chosen assistant, so every caller
     * also refreshes the screen content.
     */
    private fun buildUri(assistantType: AssistantType): Uri {
        return when (assistantType) {
            AssistantType.AMAZON -> {
                view.populateWithAmazon()

                appLinkingHandler.buildAccountLinkingUri()
            }
            AssistantType.GOOGLE -> {
                view.populateWithGoogle()

                buildGoogleUri()
            }
            AssistantType.IFTTT -> {
                view.populateWithIfttt()

                buildIftttUri()
            }
        }
    }

    private fun buildGoogleUri(): Uri =
        Uri.parse("https://madeby.google.com/home-app/?deeplink=setup/ha_linking?agent_id=YOUR_AGENT_ID")

    private fun buildIftttUri(): Uri = Uri.parse("https://ifttt.com/filtrete")

    private fun AssistantType.toAnalyticsWorksWithType() =
        when (this) {
            AssistantType.AMAZON -> WorksWith.Type.AMAZON_ALEXA
            AssistantType.GOOGLE -> WorksWith.Type.GOOGLE_HOME
            AssistantType.IFTTT -> WorksWith.Type.IFTTT
        }

    /**
     * GOOGLE is the only assistant that links through the app; the others use the web view.
     */
    private fun AssistantType.toAnalyticsLinkingType() =
        when (this) {
            AssistantType.AMAZON -> WorksWith.LinkingType.WEBVIEW
            AssistantType.GOOGLE -> WorksWith.LinkingType.APP
            AssistantType.IFTTT -> WorksWith.LinkingType.WEBVIEW
        }
}
