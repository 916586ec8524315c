/*
 * Defines the presenter and view pair for the product detail screen. The presenter loads retailers
 * for a filter's UPCs and answers through showRetailersSheet or showGenericError, and it also
 * records buy-replacement analytics on request.
 */
package com.obmetia.a3m_filtrete_android.feature.products.detail

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface ProductDetailContract {

    interface View : BaseContract.View {
        fun showRetailersSheet(retailers: List<Retailer>, isIncorrectUpc: Boolean)
        fun showGenericError()
    }

    interface Presenter : BaseContract.Presenter {
        fun loadRetailers(
                upcList: List<String>,
                filterModel: String,
                mpr: String,
                familyName: String,
                familySize: String)

        fun triggerBuyReplacementAnalytics()
    }
}
