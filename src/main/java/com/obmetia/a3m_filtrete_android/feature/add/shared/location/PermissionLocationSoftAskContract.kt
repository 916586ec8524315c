/*
 * Defines the MVP contract for a location-permission soft ask. The view reports permission
 * results, Bluetooth and settings outcomes, and button taps to the presenter, which tells the view
 * which screen, dialog, snackbar or system request to show next.
 */
package com.obmetia.a3m_filtrete_android.feature.add.shared.location

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface PermissionLocationSoftAskContract {

    interface View : BaseContract.View {
        fun showAppSettingsScreen()
        fun showPermissionDeniedPermanentlySnackBar()
        fun startUserInfoUpdateService()
        fun requestLocationPermission(onlyForeground: Boolean)
        fun requestToTurnBluetoothOn()
        fun showSearchIndoorScreen()
        fun showSmartFilterSearchScreen()
        fun close()
        fun showRapState()
        fun showFilterState()
        fun showHelpLink()
        fun showNoBluetoothDialog()
        fun showLocationModeOffSnackBar()
        fun showLocationSettingsScreen()
    }

    interface Presenter : BaseContract.Presenter {
        fun onRequestPermissionResult(grantResults: IntArray)
        fun setup()
        /**
         * The view passes in the current permission and location-mode state, so the presenter
         * works only on these flags.
         */
        fun onEnableAction(
            isLocationPermissionGranted: Boolean,
            isLocationModeOn: Boolean
        )

        fun onBluetoothTurnedOn(
            locationPermissionGranted: Boolean,
            isLocationModeOn: Boolean
        )

        fun onPermissionSettingsAction()
        fun onLocationPermissionDeniedPermanently()
        fun onCancelAction()
        fun onHelpAction()
        fun onLocationSettingsAction()
        /**
         * Leaving forceBluetoothRequest out is the same as passing false.
         */
        fun verifyPermissionGranted(
            hasLocationPermission: Boolean,
            isLocationModeOn: Boolean,
            forceBluetoothRequest: Boolean = false
        )
    }
}
