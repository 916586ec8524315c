/*
 * Fetches widget values as an Rx Single, with or without a latitude and longitude.
 */
package com.obmetia.a3m_filtrete_android.widget.api

import io.reactivex.Single

interface WidgetService {
    fun requestWidgetValues(latitude: Double, longitude: Double): Single<WidgetInfoResponse>
    fun requestWidgetValues(): Single<WidgetInfoResponse>
}
