/*
 * Drives the data-gap screen and records the user's choices in the soft-ask flow. Dashboard data
 * is loaded on the io scheduler and reduced to a data-gap figure in days, which is shown on the
 * main thread between progress-bar calls. A separate write stores a flag and a timestamp so the
 * soft ask is not shown again. Each Rx subscription goes through addToDisposables, so the base
 * presenter can release it. The other methods forward analytics events or read location state.
 */
package com.obmetia.a3m_filtrete_android.feature.datagap

import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.data.model.network.UserInfoRequest
import com.obmetia.a3m_filtrete_android.data.repository.DashboardRepository
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.extensions.toFormatString
import com.obmetia.a3m_filtrete_android.shared.provider.LocationProvider
import com.obmetia.a3m_filtrete_android.shared.utils.LocationPermissionUtils
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.Locale

private const val TAG = "[SOFTASK]"

class DataGapPresenter(
    private val dashboardRepository: DashboardRepository,
    private val userInfoRepository: UserInfoRepository,
    private val view: DataGapContract.View,
    private val locationHandler: LocationProvider,
    private val analyticsTrigger: AnalyticsTrigger
) : DisposablePresenter(), DataGapContract.Presenter {

    /**
     * The analytics event is sent before the dialog is shown, so it is recorded even if the dialog
     * is dismissed at once.
     */
    override fun onSkipAction() {
        sendEventSoftAsk("Not right now")
        view.showWarningDialog()
    }

    override fun onLearnMoreAction() {
        sendEventSoftAsk("Learn more")
        view.showHelpLink()
    }

    override fun setFlagUserToNotShowSoftAskAgain() {
        // The literal 'T' and the numeric zone offset from Z give a timestamp such as
        // 2000-01-01T12:00:00+0000. Locale.US keeps the digits ASCII whatever the device locale
        // is.
        val date = Date().toFormatString("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

        // The write runs on io and reports back on the main thread. Both the success branch and
        // the failure branch only log, so the view is never told the result.
        addToDisposables(
            userInfoRepository.setUserInfo(
                UserInfoRequest(
                    softAskDisplayedFlag = true,
                    softAskDisplayedTS = date
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    log("User settings updated to not show soft ask permission again!", TAG)
                }, {
                    logError(it, "Error getting user info", TAG)
                })
        )
    }

    override fun loadDataGapData() {
        // doFinally runs after success, after error and on disposal, so the progress bar shown
        // here is always hidden again.
        view.showProgressBar()

        addToDisposables(
            dashboardRepository.load()
                .map { it.hasDataGapOnDevices() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    view.hideProgressBar()
                }
                .subscribe({ (_, dataGapInDays) ->
                    view.showDataGapInDays(dataGapInDays)
                }, {
                    // Any failure in load or in the mapping ends here, and the view shows a
                    // generic error.
                    logError(it)
                    view.showError()
                })
        )
    }

    /**
     * The provider is read on every call, so the result reflects the current setting.
     */
    override fun isLocationEnabled(): Boolean = locationHandler.isEnabled

    override fun sendEventLocationPermissionInfo(grantResults: IntArray) {
        LocationPermissionUtils.sendLocationEventAnalytics(
            grantResults = grantResults,
            analyticsTrigger = analyticsTrigger
        )
    }

    /**
     * The label is passed through unchanged. The skip and learn-more actions send fixed labels.
     */
    override fun sendEventSoftAsk(action: String) {
        analyticsTrigger.eventDataGapWithoutLocationAccess(
            action = action
        )
    }

    override fun sendEventNotRightNowAlert(cancel: Boolean) {
        analyticsTrigger.eventLocationNotRightNow(cancel)
    }

    override fun sendEventDataGapWithAccess() {
        analyticsTrigger.eventDataGapWithLocationAccess()
    }
}
