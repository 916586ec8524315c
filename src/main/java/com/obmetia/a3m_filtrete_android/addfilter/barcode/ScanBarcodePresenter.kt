/*
 * Looks up a filter type for a scanned UPC through BarcodeService. The request runs on the IO
 * scheduler and the callbacks run on the main thread. It also records a smart-filter analytics
 * event before starting pairing.
 */
package com.obmetia.a3m_filtrete_android.addfilter.barcode

import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.util.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ScanBarcodePresenter(val mixpanelManager: MixpanelManager) : BasePresenter() {

    private val barcodeService = BarcodeService()

    fun getFilterType(
        upc: String,
        onSuccess: (String) -> Unit,
        onError: () -> Unit,
        onFinally: () -> Unit
    ) {
        // The subscription is kept in the inherited disposables. doFinally calls onFinally after
        // success or error.
        disposables.add(barcodeService.getFilterType(upc)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { onFinally() }
            .subscribe(
                { response ->
                    if (response.isSuccessful) {
                        log("getFilterType Success" + response.body()?.filterType, "getFilterType")
                        // A successful response with no body or no filterType still calls
                        // onSuccess, with an empty string.
                        onSuccess.invoke(response.body()?.filterType.orEmpty())
                    } else {
                        // Any non-successful HTTP status goes to onError, the same as a network or
                        // parsing error.
                        onError.invoke()
                    }
                },
                {
                    logError(it)
                    onError.invoke()
                }
            )
        )
    }

    fun onSmartFilterScanned(startPairingFlow: () -> Unit) {
        // The event is recorded before the pairing callback starts.
        mixpanelManager.eventSmartFilterScanned()
        startPairingFlow.invoke()
    }

}
