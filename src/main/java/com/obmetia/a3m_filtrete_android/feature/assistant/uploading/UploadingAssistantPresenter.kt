/*
 * Links an Amazon account with the given auth code, then marks the user as linked. The chain loads
 * app properties for the client id and sends the link request. It fails with LinkingException when
 * the response says the account is not linked. Otherwise it fetches the user info and stores a
 * copy flagged as linked. Work runs on the IO scheduler and results come back on the main thread,
 * where analytics are recorded and the view is shown success, the error screen or the retry
 * dialog.
 */
package com.obmetia.a3m_filtrete_android.feature.assistant.uploading

import com.obmetia.a3m_filtrete_android.data.api.AmazonAccountLinkRequest
import com.obmetia.a3m_filtrete_android.data.api.AppLinkingService
import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.data.repository.AppPropertiesRepository
import com.obmetia.a3m_filtrete_android.feature.assistant.AssistantType
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.extensions.isHttpException
import com.obmetia.lib.analytics.events.WorksWith
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * HTTP reason codes counted as known link failures, which end on the error screen instead of the
 * retry dialog.
 */
private const val REASON_CODE_INVALID_PARAMETER = 1
private const val REASON_CODE_UNABLE_TO_LINK = 2

class UploadingAssistantPresenter(
    private val view: UploadingAssistantContract.View,
    private val appLinkingService: AppLinkingService,
    private val appPropertiesRepository: AppPropertiesRepository,
    private val userInfoRepository: UserInfoRepository,
    private val analyticsTrigger: AnalyticsTrigger
) : DisposablePresenter(), UploadingAssistantContract.Presenter {
    override fun uploadAssistant(assistantType: AssistantType?, authCode: String?) {
        when (assistantType) {
            // Only AMAZON is handled; null or any other type shows the retry dialog.
            AssistantType.AMAZON -> loadAmazonAccountLink(authCode)
            else -> view.showAmazonDialogError()
        }
    }

    private fun loadAmazonAccountLink(authCode: String?) {
        // Without an auth code no request is sent and the retry dialog is shown.
        authCode ?: return view.showAmazonDialogError()

        val requestInfo = appPropertiesRepository.loadAppProperties()
            .map { it.appLinking?.amazonClientId }
            .flatMap { clientId ->
                appLinkingService.amazonAccountLink(
                    AmazonAccountLinkRequest(authCode, clientId, "https://www.sample-vendor.example/smart")
                )
            }
            .map { if (it.amazonAccountLinked) Unit else throw LinkingException() }
            .flatMap { userInfoRepository.getUserInfo() }
            .map { it.copy(amazonSmartHomeLinked = true) }

        // The updated user info is saved inside the chain before the result reaches the main
        // thread, so success is reported only after the update call returns.
        addToDisposables(requestInfo.doOnSuccess {
            userInfoRepository.updateUserInfo(it)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                triggerAnalyticsEvent(true)
                view.showSuccessScreen()
            }, {
                // Known failures end on the error screen; any other error shows the retry dialog,
                // and both cases log the same error type.
                val isKnownError =
                    it is LinkingException || it.isHttpException(REASON_CODE_INVALID_PARAMETER, REASON_CODE_UNABLE_TO_LINK)
                triggerAnalyticsEvent(false, WorksWith.ErrorType.UNABLE_TO_CONNECT)
                if (isKnownError) view.showErrorScreen() else view.showAmazonDialogError()
            }))
    }

    /**
     * Records each outcome twice, as a linking result and as a finished event, with errorType left
     * null on success.
     */
    private fun triggerAnalyticsEvent(connectionResult: Boolean, errorType: WorksWith.ErrorType? = null) {
        analyticsTrigger.trackAlexaLinking(connectionResult)
        analyticsTrigger.triggerEvent(
            WorksWith.Finished(
                type = WorksWith.Type.AMAZON_ALEXA,
                completed = connectionResult,
                errorType = errorType
            )
        )
    }

    class LinkingException : Throwable("Account Linking failed")
}
