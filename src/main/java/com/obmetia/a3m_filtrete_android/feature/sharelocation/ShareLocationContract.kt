/*
 * Defines the two sides of the share-location screen: the View draws what the presenter decides,
 * and the Presenter receives user actions and permission results as plain values.
 */
package com.obmetia.a3m_filtrete_android.feature.sharelocation

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface ShareLocationContract {

    interface View : BaseContract.View {
        fun requestLocationPermission()
        fun closeScreen()
        fun showWarningDialog()
        fun showHelpLink()
        fun showLocationPermissionSnackBar()
        fun showLocationServiceSnackBar()
    }

    interface Presenter : BaseContract.Presenter {
        /**
         * Both flags are read by the caller at the time of the tap.
         */
        fun onAllowLocationAction(hasPermission: Boolean, isServiceEnabled: Boolean)
        fun onNotRightNowAction()
        fun onCancelAction()
        fun onLearnMoreAction()
        fun onBackAction()
        fun onLocationAvailable()
        fun registerLocationPermissionRequest()
        /**
         * grantResults is the array from the platform permission callback.
         */
        fun onLocationPermissionChanged(grantResults: IntArray, isLocationServiceEnabled: Boolean)
    }
}
