/*
 * Drives the retailer list for a replacement filter: setup stores the optional smart filter device
 * and picks exactly one view state. A retailer tap may log an analytics event, then passes the
 * retailer's deep link and the stored device to the view. The stored device is the only state
 * here, so isDRSSupported and onRetailerAction depend on setup having run first.
 */
package com.obmetia.a3m_filtrete_android.feature.details.newfilter.retailers

import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SmartFilterDevice
import com.obmetia.a3m_filtrete_android.feature.products.detail.Retailer
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.lib.analytics.events.Filter
import com.obmetia.lib.analytics.properties.AnalyticsBuyReplacementOriginProperties
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

class ProductRetailersPresenter(

    private val view: ProductRetailersContract.View,
    private val analyticsTrigger: AnalyticsTrigger,
    private val analyticsProperties: AnalyticsBuyReplacementOriginProperties? = null
) : DisposablePresenter(),
    ProductRetailersContract.Presenter {

    /**
     * Null until setup runs, and stays null when setup receives no device.
     */
    private var smartFilterDevice: SmartFilterDevice? = null

    /**
     * True only when a device was stored and both its DRS model and its serial number are
     * non-empty.
     */
    override fun isDRSSupported(): Boolean = smartFilterDevice != null
        && smartFilterDevice?.drsDeviceModel!!.isNotEmpty()
        && smartFilterDevice?.drsSerialNumber!!.isNotEmpty()

    override fun setup(
        retailers: List<Retailer>,
        isIncorrectUpc: Boolean,
        smartFilterDevice: SmartFilterDevice?
    ) {
        this.smartFilterDevice = smartFilterDevice
        // A bad UPC takes priority, so its alert shows even when retailers were found.
        if (isIncorrectUpc) {
            view.showAlertFilterHasBadUpc()
        } else if (retailers.isEmpty()) {
            view.showAlertNoRetailers()
        } else {
            view.showRetailers(retailers)
        }
    }

    override fun onShowProductsAction() {
        view.showProducts()
    }

    override fun onRetailerAction(retailer: Retailer) {
        analyticsProperties?.let {
            analyticsTrigger.triggerEvent(
                Filter.BuyReplacementRetailerSelected(
                    retailerName = retailer.name,
                    from = it
                )
            )
        }
        view.showDeepLink(retailer.deepLinkUrl, smartFilterDevice)
    }
}
