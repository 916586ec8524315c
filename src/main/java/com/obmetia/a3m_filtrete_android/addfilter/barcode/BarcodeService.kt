/*
 * Builds a BarcodeApi implementation once per instance through the inherited initService and
 * forwards UPC filter-type lookups to it unchanged.
 */
package com.obmetia.a3m_filtrete_android.addfilter.barcode

import com.obmetia.a3m_filtrete_android.core.services.ApiBaseService
import io.reactivex.Observable
import retrofit2.Response

class BarcodeService : ApiBaseService() {

    private val barcodeAPI: BarcodeApi = initService(BarcodeApi::class.java)

    fun getFilterType(upc: String): Observable<Response<FilterTypeResponse>> {
        return barcodeAPI.getFilterType(upc)
    }

}
