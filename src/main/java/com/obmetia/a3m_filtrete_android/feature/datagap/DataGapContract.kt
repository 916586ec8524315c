/*
 * Defines the view and presenter roles for the data-gap screen. The presenter loads the gap data,
 * sets the soft-ask flag and sends analytics events. The view shows or hides progress, the day
 * count and errors.
 */
package com.obmetia.a3m_filtrete_android.feature.datagap

import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface DataGapContract {

    interface View : DisposableContract.View {
        /**
         * Default empty bodies let a view skip the warning dialog and the help link, as
         * DataGapLocationAllowedActivity does.
         */
        fun showWarningDialog() {}
        fun showDataGapInDays(dataGapInDays: Long)
        fun showError()
        fun showProgressBar()
        fun hideProgressBar()
        fun showHelpLink() {}
    }

    interface Presenter : DisposableContract.Presenter {
        fun onSkipAction()
        fun onLearnMoreAction()
        fun loadDataGapData()
        fun isLocationEnabled(): Boolean
        fun setFlagUserToNotShowSoftAskAgain()
        fun sendEventLocationPermissionInfo(grantResults: IntArray)
        fun sendEventNotRightNowAlert(cancel: Boolean)
        fun sendEventDataGapWithAccess()
        fun sendEventSoftAsk(action: String)
    }
}
