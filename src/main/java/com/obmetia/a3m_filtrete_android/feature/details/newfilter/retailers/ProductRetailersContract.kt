/*
 * Defines the view–presenter pair for the retailers sheet. The fragment implements View, and one
 * Presenter serves both the fragment and the list adapter.
 */
package com.obmetia.a3m_filtrete_android.feature.details.newfilter.retailers

import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SmartFilterDevice
import com.obmetia.a3m_filtrete_android.feature.products.detail.Retailer
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface ProductRetailersContract {
    interface View : BaseContract.View {
        fun showRetailers(retailers: List<Retailer>)
        fun showAlertFilterHasBadUpc()
        fun showAlertNoRetailers()
        fun showProducts()
        fun showDeepLink(deepLink: String, smartFilterDevice: SmartFilterDevice? = null)
    }

    interface Presenter : DisposableContract.Presenter, AdapterPresenter {
        fun setup(
            retailers: List<Retailer>,
            isIncorrectUpc: Boolean,
            smartFilterDevice: SmartFilterDevice? = null,
        )

        fun onShowProductsAction()
    }

    /**
     * The narrower interface the adapter and its holders depend on: reporting a tapped retailer
     * and whether the DRS path applies.
     */
    interface AdapterPresenter {
        fun onRetailerAction(retailer: Retailer)
        fun isDRSSupported(): Boolean
    }
}
