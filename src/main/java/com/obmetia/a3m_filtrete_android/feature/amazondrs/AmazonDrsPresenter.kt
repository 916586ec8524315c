/*
 * Drives the screen that links a filter to Amazon DRS. At construction it registers a callback
 * with the Amazon handler; each authorization it delivers is stored and sent to the link service,
 * and the view moves between loading, success, error and no-connection states. Filter size details
 * are fetched separately and kept so the default state can be redrawn on retry. Network calls run
 * on the io scheduler, report on the main thread and are added to the presenter's disposables;
 * dispose also stops the handler.
 */
package com.obmetia.a3m_filtrete_android.feature.amazondrs

import com.obmetia.a3m_filtrete_android.data.api.ProductFamilyService
import com.obmetia.a3m_filtrete_android.feature.amazondrs.data.api.AmazonService
import com.obmetia.a3m_filtrete_android.feature.amazondrs.data.handler.AmazonHandler
import com.obmetia.a3m_filtrete_android.feature.amazondrs.data.handler.AmazonHandler.AuthorizationResult
import com.obmetia.a3m_filtrete_android.feature.details.shared.DashboardCacheUpdateHandler
import com.obmetia.a3m_filtrete_android.feature.products.detail.FilterSizeDetail
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Error code shown when the link call throws instead of returning an HTTP response while the
 * device is still connected.
 */
private const val UNKNOWN_ERROR = 400

internal class AmazonDrsPresenter(
    private val view: AmazonDrsContract.View,
    private val amazonHandler: AmazonHandler,
    private val amazonService: AmazonService,
    private val productFamilyService: ProductFamilyService,
    private val analyticsTrigger: AnalyticsTrigger,
    private val connectivityProvider: ConnectivityProvider,
    private val dashboardCacheUpdateHandler: DashboardCacheUpdateHandler
) : DisposablePresenter(), AmazonDrsContract.Presenter {

    /**
     * Null until the handler's callback first fires; kept so a retry can link again without a new
     * authorization.
     */
    private var authResult: AuthorizationResult? = null
    /**
     * Stays null if the details were never fetched or no entry matched the UPC.
     */
    private var filterDetails: FilterSizeDetail? = null

    init {
        // Registered once, so every later authorization replaces authResult and starts a new link
        // attempt.
        amazonHandler.start { authorizationResult ->
            authResult = authorizationResult
            linkDRSDevice(authorizationResult)
        }
    }

    override fun triggerAnalyticsTeaserEvent(screenName: String) {
        analyticsTrigger.eventAmazonTeaser(screenName)
    }

    private fun linkDRSDevice(authorizationResult: AuthorizationResult) {
        log("Started to link Amazon DRS")
        // When offline, no request is made and loading is never shown, so doFinally has nothing to
        // hide.
        if (!connectivityProvider.isConnected()) {
            view.showNoConnectionDialog()
            return
        }
        view.showLoading()
        addToDisposables(
            amazonService.linkDRSDevice(
                authorizationResult.filterId,
                authorizationResult.authCode,
                authorizationResult.clientId,
                authorizationResult.redirectUri,
                authorizationResult.codeVerifier
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { view.hideLoading() }
                .subscribe({
                    // A 2xx status counts as success; the dashboard cache is then marked
                    // DRS-active for this filter id.
                    if (it.isSuccessful) {
                        authorizationResult.log("linkDRSDevice Success, order placed: ${it.body()?.orderPlaced}", "linkDRSDevice")
                        dashboardCacheUpdateHandler.activateDrs(authorizationResult.filterId)
                        view.showSuccessDrsState()
                    } else {
                        authorizationResult.log("linkDRSDevice Failed ${it.errorBody()?.string()}", "linkDRSDevice")
                        // Non-2xx responses pass their own HTTP status, so a 403 reply calls
                        // showErrorDrsState(403).
                        view.showErrorDrsState(it.code())
                    }
                }, {
                    authorizationResult.logError(it)
                    // Connectivity is checked again because it may have dropped mid-request; only
                    // a connected failure falls back to UNKNOWN_ERROR.
                    if (!connectivityProvider.isConnected())
                        view.showNoConnectionDialog()
                    else
                        view.showErrorDrsState(UNKNOWN_ERROR)
                })
        )
    }

    override fun getFilterFamilySizeDetails(upc: String, familyName: String, size: String) {
        // Picks the first mprList entry whose upcList contains upc exactly; with no match, null is
        // stored and shown. Errors are only logged, so the view keeps its current state.
        addToDisposables(
            productFamilyService.getFilterFamilySizeDetails(familyName, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    filterDetails = response.mprList.firstOrNull { it.upcList.any { it == upc } }
                    view.showDefaultState(filterDetails)
                }, {
                    logError(it)
                })
        )
    }

    override fun resumeAmazonHandler() {
        amazonHandler.resumeAmazonHandler()
    }

    override fun amazonAuthorize() {
        amazonHandler.authorize()
    }

    override fun dispose() {
        // Subscriptions are cleared first, then the handler is stopped, so no further
        // authorization callbacks arrive.
        super.dispose()
        amazonHandler.stop()
    }

    override fun onSkipAction() {
        view.finishScreen()
    }

    override fun onOkAction() {
        view.finishScreen()
    }

    override fun onTryAgainAction() {
        // Retry reuses the stored authorization; if none has arrived yet, the screen is closed.
        authResult?.run {
            view.showDefaultState(filterDetails)
            linkDRSDevice(this)
        } ?: view.finishScreen()
    }

    override fun onNoConnectionTryAgain() {
        if (connectivityProvider.isConnected()) {
            // Starts a fresh authorization rather than reusing authResult.
            amazonAuthorize()
        } else {
            view.showNoConnectionDialog()
        }
    }

}
