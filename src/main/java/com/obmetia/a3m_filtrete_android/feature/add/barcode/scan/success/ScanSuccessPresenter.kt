/*
 * Decides the scan success screen's content and next step from scanned filter data. init stores
 * whether the filter is RAP and updates the view. onContinueAction later reads that flag to choose
 * the RAP or HVAC timer.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode.scan.success

import com.obmetia.a3m_filtrete_android.feature.add.barcode.BarcodeFilterData

class ScanSuccessPresenter(
    private val view: ScanSuccessContract.View
) : ScanSuccessContract.Presenter {

    /**
     * Stays false if init never runs, so continue then opens the HVAC timer.
     */
    private var isRap = false

    override fun init(barcodeFilterData: BarcodeFilterData) {
        with(barcodeFilterData) {
            this@ScanSuccessPresenter.isRap = barcodeFilterData.isRap
            if (this@ScanSuccessPresenter.isRap) {
                view.setRapState()
            }

            loadImageResource(imageUrl)
        }
    }

    override fun onContinueAction() {
        if (isRap) {
            view.showRapTimerScreen()
        } else {
            view.showHvacTimerScreen()
        }
    }

    override fun onTryAgainAction() = view.goBack()

    override fun onBackAction() = view.goBack()

    private fun loadImageResource(imageUrl: String?) {
        // A null or empty URL skips the call, leaving the image view as it was.
        if (!imageUrl.isNullOrEmpty()) {
            view.loadFilterImage(imageUrl)
        }
    }

}
