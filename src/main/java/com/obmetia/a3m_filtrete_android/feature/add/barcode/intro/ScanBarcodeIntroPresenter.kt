/*
 * Turns user actions on the barcode-scan intro screen into view navigation, and lets scanning
 * start only once camera permission is held. The caller sets isRap and isReplacement, and the
 * presenter only reads them. isRap picks the timer screen, and isReplacement is passed to the view
 * on update. Scanning starts directly when permission is already granted, or later through
 * onCameraPermissionAllowed.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode.intro

import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

class ScanBarcodeIntroPresenter(
        private val view: ScanBarcodeIntroContract.View,
        private val analyticsTrigger: AnalyticsTrigger
): ScanBarcodeIntroContract.Presenter {

    override var isRap: Boolean = false

    override var isReplacement: Boolean = false

    override fun onUpdateState() {
        view.updateState(isReplacement)
    }

    override fun onBackAction() {
        view.goBack()
    }

    override fun onStartScanningAction(hasCameraPermission: Boolean) {
        if (hasCameraPermission) {
            scanBarcode()
        } else {
            view.askCameraPermission()
        }
    }

    override fun onResetTimerAction() {
        if (isRap) {
            view.showRapBarcodeTimerScreen()
        } else {
            view.showHvacBarcodeTimerScreen()
        }
    }

    override fun onCameraPermissionAllowed() {
        scanBarcode()
    }

    /**
     * Both scanning paths come through here, so the analytics event is logged before every scan
     * screen opens.
     */
    private fun scanBarcode() {
        analyticsTrigger.eventStartScanningForBarcode()
        view.showBarcodeScanScreen()
    }

    override fun onCameraPermissionPermanentlyDenied() {
        view.showSnackBarPermanentlyDenied()
    }

    override fun onCancelAction() {
        view.resetFlow()
    }

    override fun onSnackbarSettings() {
        view.showSettingsScreen()
    }

    override fun onCallSupportAction() {
        view.dialSupport()
    }
}
