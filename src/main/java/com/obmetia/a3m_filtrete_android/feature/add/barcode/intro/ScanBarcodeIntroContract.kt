/*
 * Defines the intro step before barcode scanning. The view passes the replacement and RAP flags,
 * taps, camera permission outcomes and snackbar actions to the presenter. The view methods let the
 * presenter update the title, ask for the permission, or navigate to scanning, a timer screen,
 * settings, the dialer or back.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode.intro

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface ScanBarcodeIntroContract {
    interface Presenter : BaseContract.Presenter {
        var isRap: Boolean
        var isReplacement: Boolean

        fun onBackAction()
        fun onCancelAction()
        fun onCallSupportAction()
        fun onCameraPermissionPermanentlyDenied()
        fun onCameraPermissionAllowed()
        fun onStartScanningAction(hasCameraPermission: Boolean)
        fun onResetTimerAction()
        fun onSnackbarSettings()
        fun onUpdateState()
    }

    interface View : BaseContract.View {
        fun updateState(isReplacement: Boolean)
        fun goBack()
        fun dialSupport()
        fun askCameraPermission()
        fun resetFlow()
        fun showBarcodeScanScreen()
        fun showHvacBarcodeTimerScreen()
        fun showRapBarcodeTimerScreen()
        fun showSettingsScreen()
        fun showSnackBarPermanentlyDenied()
    }
}
