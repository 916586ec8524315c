/*
 * Declares the two sides of the barcode scan screen. The presenter receives each detected value
 * together with the scan context the view holds. It answers by calling the view's screen, dialog
 * and loading methods.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode.scan

import com.obmetia.a3m_filtrete_android.feature.add.barcode.BarcodeFilterData
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogWrongFilterType

interface ScanBarcodeContract {

    interface View : BaseContract.View {
        /**
         * wrongType is true only when the user accepts a different filter type after a replacement
         * scan. In that case the pairing screen gets no old-filter data.
         */
        fun showSmartPairingScreen(wrongType: Boolean = false)
        fun showFixableFilterScreen(upc: String)
        fun showProblematicUpcScreen()
        fun showBarcodeScanSuccessScreen(scannedFilter: BarcodeFilterData)
        /**
         * Either filter type may be null; the view then shows no dialog.
         */
        fun showWrongFilterScreen(newFilterType: DialogWrongFilterType.FilterType?, currentFilterType: DialogWrongFilterType.FilterType?, scannedFilter: BarcodeFilterData)
        fun showLoading()
        fun hideLoading()
        fun showErrorDialog()
        fun showNoConnectionDialog()
        fun goBack()
    }

    interface Presenter : DisposableContract.Presenter {
        /**
         * Everything besides the value comes from the view's state, because the presenter keeps
         * none between calls.
         */
        fun onBarcodeDetected(value: String, isProblematicUpc: Boolean, isReplacement: Boolean, replaceBarcodeData: BarcodeFilterData?, isNetworkAvailable: Boolean)
        /**
         * The flag tells the presenter whether the scanner is still waiting for a barcode.
         */
        fun onBackAction(isDetectingBarcodes: Boolean)
    }
}
