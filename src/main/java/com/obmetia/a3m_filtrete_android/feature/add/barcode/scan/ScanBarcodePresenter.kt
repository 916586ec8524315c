/*
 * Checks a scanned UPC with the filter service and decides which screen the view shows next. The
 * request runs on the IO scheduler, is observed on the main thread, and is framed by showLoading
 * and hideLoading. A response is routed in priority order: problematic-UPC recovery first, then
 * the replacement type check, then plain success. Errors become either the unrecoverable-UPC
 * dialog or a generic error dialog.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode.scan

import com.obmetia.a3m_filtrete_android.data.api.FilterService
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.data.model.network.CheckFilterResponse
import com.obmetia.a3m_filtrete_android.data.model.network.ErrorResponse
import com.obmetia.a3m_filtrete_android.feature.add.barcode.BarcodeFilterData
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogWrongFilterType
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * Together with the reason code below, this marks the one error that counts as an invalid UPC.
 */
private const val HTTP_CODE_BAD_REQUEST = 400
private const val REASON_CODE_INVALID_UPC = 1

class ScanBarcodePresenter(
    private val view: ScanBarcodeContract.View,
    private val filterService: FilterService,
    private val analyticsTrigger: AnalyticsTrigger
) : DisposablePresenter(), ScanBarcodeContract.Presenter {

    /**
     * Back is honoured only while the scanner is still waiting. After a barcode is accepted, back
     * presses are ignored until the gate reopens.
     */
    override fun onBackAction(isDetectingBarcodes: Boolean) {
        if (isDetectingBarcodes)
            view.goBack()
    }

    override fun onBarcodeDetected(
        value: String,
        isProblematicUpc: Boolean,
        isReplacement: Boolean,
        replaceBarcodeData: BarcodeFilterData?,
        isNetworkAvailable: Boolean
    ) {
        // When offline, no request is made; the view's try-again action calls this again with a
        // fresh network check.
        if (isNetworkAvailable.not()) {
            view.showNoConnectionDialog()
            return
        } else {
            view.showLoading()
            // doFinally hides the loading on both success and error. The empty subscribe callbacks
            // consume the error, so it does not reach RxJava's global error handler.
            addToDisposables(filterService.checkFilter(value, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { view.hideLoading() }
                .doOnSuccess { response -> treatCheckFilterResponse(response, isProblematicUpc, isReplacement, replaceBarcodeData) }
                .doOnError {
                    // Example: in recovery mode, an HTTP 400 whose body has reason code 1 shows
                    // the unrecoverable-UPC dialog. A 500, a timeout, or any failure outside
                    // recovery shows the error dialog.
                    if (isProblematicUpc && it is HttpException &&
                        ErrorResponse.create(it).reasonCode == REASON_CODE_INVALID_UPC &&
                        it.code() == HTTP_CODE_BAD_REQUEST) {
                        view.showProblematicUpcScreen()
                    } else {
                        view.showErrorDialog()
                    }
                }
                .subscribe({ }, { }))
        }
    }

    private fun treatCheckFilterResponse(
        checkFilterResponse: CheckFilterResponse,
        isProblematicUpc: Boolean,
        isReplacement: Boolean,
        replaceBarcodeData: BarcodeFilterData?
    ) {
        // A null rapEnabled counts as a non-RAP filter. The type flags compare the response's
        // filterType with the enum's value strings.
        val isRapFilter = checkFilterResponse.rapEnabled ?: false
        val isBarcodeFilter = checkFilterResponse.filterType == FilterType.BARCODE.value
        val isSmartFilter = checkFilterResponse.filterType == FilterType.SENSOR.value
        // Recovery mode takes precedence. In that mode only a sensor filter is a fix, and any
        // other result shows the unrecoverable dialog.
        when {
            isProblematicUpc -> {
                if (isSmartFilter) {
                    view.showFixableFilterScreen(checkFilterResponse.upc)
                } else {
                    view.showProblematicUpcScreen()
                }
            }
            isReplacement -> {
                // The old filter counts as RAP only when replacement data is present and its isRap
                // is true.
                val wasRapFilter = replaceBarcodeData?.isRap == true
                val validation = validateFilterTypes(wasRapFilter, isRapFilter, isBarcodeFilter)
                // The Triple holds the mismatch flag, then the new type, then the current type.
                if (validation.first) {
                    view.showWrongFilterScreen(validation.second, validation.third, scannedFilter = checkFilterResponse.toScannedFilter())
                } else {
                    treatSuccessfulScan(isSmartFilter, checkFilterResponse)
                }
            }
            else -> {
                treatSuccessfulScan(isSmartFilter, checkFilterResponse)
            }
        }
    }

    /**
     * Example: replacing an HVAC filter with a RAP barcode gives new AIR_PURIFIER and current
     * HVAC, so the result is (true, AIR_PURIFIER, HVAC). Replacing an HVAC filter with a sensor
     * gives (false, SMART, HVAC), and replacing a RAP filter with a sensor gives (true, SMART,
     * AIR_PURIFIER).
     */
    private fun validateFilterTypes(wasRapFilter: Boolean, isRapFilter: Boolean, isBarcodeFilter: Boolean): Triple<Boolean, DialogWrongFilterType.FilterType?, DialogWrongFilterType.FilterType?> {
        // Any filterType other than the barcode value maps to SMART_FILTER.
        val newFilterType = if (isRapFilter && isBarcodeFilter) DialogWrongFilterType.FilterType.AIR_PURIFIER_FILTER else if (isBarcodeFilter) DialogWrongFilterType.FilterType.HVAC_FILTER else DialogWrongFilterType.FilterType.SMART_FILTER
        val currentFilterType = if (wasRapFilter) DialogWrongFilterType.FilterType.AIR_PURIFIER_FILTER else DialogWrongFilterType.FilterType.HVAC_FILTER
        // Replacing an HVAC filter with a smart filter is not a wrong type
        val isHvacToSmart = currentFilterType == DialogWrongFilterType.FilterType.HVAC_FILTER && newFilterType == DialogWrongFilterType.FilterType.SMART_FILTER
        return Triple(!isHvacToSmart && newFilterType != currentFilterType, newFilterType, currentFilterType)
    }

    private fun treatSuccessfulScan(isSmartFilter: Boolean, checkFilterResponse: CheckFilterResponse) {
        // Smart filters fire an analytics event and go to pairing with the default wrongType of
        // false. Other filters go to the success screen with the mapped data.
        if (isSmartFilter) {
            analyticsTrigger.eventSmartFilterScanned()
            view.showSmartPairingScreen()
        } else {
            view.showBarcodeScanSuccessScreen(checkFilterResponse.toScannedFilter())
        }
    }

    /**
     * Null values are given defaults: a null id or label becomes an empty string, a null
     * percentRemaining becomes 0, and a null rapEnabled becomes false.
     */
    private fun CheckFilterResponse.toScannedFilter() = BarcodeFilterData(
        this.filterId.orEmpty(),
        this.filterLabel.orEmpty(),
        this.upc,
        this.percentRemaining ?: 0,
        this.rapEnabled == true,
        this.isDeepPleat,
        this.filterImage.url,
        this.lifetimeOptions
    )

}
