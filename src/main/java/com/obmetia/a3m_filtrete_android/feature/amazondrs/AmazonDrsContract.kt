/*
 * Declares the pair of interfaces through which an Amazon DRS screen and its presenter talk. The
 * view shows success, error, default, no-connection and loading states and can close itself, while
 * the presenter receives the screen's button actions, authorization and filter-size lookups. Both
 * extend the disposable contract types.
 */
package com.obmetia.a3m_filtrete_android.feature.amazondrs

import com.obmetia.a3m_filtrete_android.feature.products.detail.FilterSizeDetail
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import org.json.JSONException

interface AmazonDrsContract {

    interface View : DisposableContract.View {

        @Throws(JSONException::class)
        fun showSuccessDrsState()

        @Throws(JSONException::class)
        fun showErrorDrsState(errorCode: Int)

        fun showNoConnectionDialog()

        fun showDefaultState(filterSizeDetail: FilterSizeDetail?)

        fun finishScreen()

        fun showLoading()

        fun hideLoading()
    }

    interface Presenter : DisposableContract.Presenter {

        fun triggerAnalyticsTeaserEvent(screenName: String)

        fun onNoConnectionTryAgain()

        fun onOkAction()

        fun onTryAgainAction()

        fun onSkipAction()

        fun resumeAmazonHandler()

        fun amazonAuthorize()

        fun getFilterFamilySizeDetails(
            upc: String,
            familyName: String,
            size: String
        )

    }
}
