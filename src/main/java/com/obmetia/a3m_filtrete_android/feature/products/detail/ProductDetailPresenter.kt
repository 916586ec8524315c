/*
 * Fetches retailers for a list of UPCs, shows them in the view's sheet and records a
 * buy-replacement analytics event. The request runs on the io scheduler and its result arrives on
 * the main thread. On success the presenter builds the event and then shows the sheet; on failure
 * it logs the error and reports it only while connected. Tracking may be requested before or after
 * the load. A request made before any event exists sets a flag, and the event's setter then sends
 * the event when it arrives.
 */
package com.obmetia.a3m_filtrete_android.feature.products.detail

import com.obmetia.a3m_filtrete_android.data.api.ProductFamilyService
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.lib.analytics.events.Filter.BuyReplacementFilter
import com.obmetia.lib.analytics.properties.AnalyticsProperties
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProductDetailPresenter(
    private val view: ProductDetailContract.View,
    private val connectivityProvider: ConnectivityProvider,
    private val productFamilyServiceApi: ProductFamilyService,
    private val analyticsTrigger: AnalyticsTrigger
) : DisposablePresenter(), ProductDetailContract.Presenter {
    /**
     * Set when tracking was requested before any event existed, and cleared once an event is sent.
     */
    private var shouldTrackBuyReplacementAnalyticEventUponLoad = false

    private var buyReplacementAnalyticEvent: BuyReplacementFilter? = null
        set(value) {
            // Every successful load assigns a new event here, and that event is sent at once if a
            // request is pending.
            field = value

            if (shouldTrackBuyReplacementAnalyticEventUponLoad) {
                triggerBuyReplacementAnalytics()
            }
        }

    override fun loadRetailers(upcList: List<String>, filterModel: String, mpr: String, familyName: String, familySize: String) {
        val disposable = productFamilyServiceApi.getListOfFilterRetailers(upcList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    buyReplacementAnalyticEvent = createBuyReplacementAnalyticsEvent(upcList, filterModel, mpr, familyName, familySize, response.retailers)
                    view.showRetailersSheet(response.retailers, response.hasIncorrectUpc)
                },
                {
                    logError(it)

                    // When offline, a failure is only logged and no error is shown.
                    if (connectivityProvider.isConnected())
                        view.showGenericError()
                }
            )

        // Added to the base presenter's disposables.
        addToDisposables(disposable)
    }

    override fun triggerBuyReplacementAnalytics() {
        // With an event present, it is sent and the pending flag is cleared; each call sends it
        // again. Without one, the request is marked pending for the setter.
        buyReplacementAnalyticEvent?.also {
            analyticsTrigger.triggerEvent(it)
            shouldTrackBuyReplacementAnalyticEventUponLoad = false
        } ?: run {
            shouldTrackBuyReplacementAnalyticEventUponLoad = true
        }
    }

    private fun createBuyReplacementAnalyticsEvent(
        upcList: List<String>,
        filterModel: String,
        mpr: String,
        familyName: String,
        size: String,
        availableRetailers: List<Retailer>
    ): BuyReplacementFilter {
        // Retailers are reported as the list's toString text together with their count.
        val availableRetailersString = availableRetailers.toString()
        val category = AnalyticsProperties.BUY_PRESSED_PRODUCT_DETAILS_SCREEN_VALUE.propertyName
        val retailerCount = availableRetailers.size

        return BuyReplacementFilter(
            familyName,
            mpr,
            upcList,
            size,
            filterModel,
            category,
            availableRetailersString,
            retailerCount,
            "",
            ""
        )
    }
}
