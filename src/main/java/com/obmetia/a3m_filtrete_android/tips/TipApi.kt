/*
 * Retrofit endpoint that fetches tips and alerts from GetTips as an Observable.
 */
package com.obmetia.a3m_filtrete_android.tips

import io.reactivex.Observable
import retrofit2.http.GET

interface TipApi {
    @GET("GetTips")
    fun getTipsAndAlerts(): Observable<TipResponse>
}
