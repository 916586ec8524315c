/*
 * Keeps the scanned barcode and runs the activity's callbacks, while onNewFilter builds a
 * NewFilter from the barcode, sets its name and location from the DeviceLocation, passes it to the
 * upload callback and then returns it.
 */
package com.obmetia.a3m_filtrete_android.addfilter.barcode

import com.obmetia.a3m_filtrete_android.model.DeviceLocation
import com.obmetia.a3m_filtrete_android.model.NewFilter
import com.google.android.gms.vision.barcode.Barcode

class ScanSuccessfulPresenter(val barcode: Barcode){
    fun onOkPressed(launchNextActivity: () -> Unit) {
        launchNextActivity()
    }

    fun onExplanationRequested(showExplanation: () -> Unit) {
        showExplanation()
    }

    fun onBackPressed(finish: () -> Unit) {
        finish()
    }

    fun onNewFilter(deviceLocation: DeviceLocation, uploadData: (NewFilter) -> Unit): NewFilter {
        val newFilter = NewFilter.fromBarcode(barcode).apply {
            name = deviceLocation.name
            location = deviceLocation.location
        }

        uploadData(newFilter)

        return newFilter
    }
}
