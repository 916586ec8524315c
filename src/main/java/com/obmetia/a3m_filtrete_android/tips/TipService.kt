/*
 * Exposes the tips-and-alerts endpoint as an Observable, using a TipApi created by initService.
 */
package com.obmetia.a3m_filtrete_android.tips

import com.obmetia.a3m_filtrete_android.core.services.ApiBaseService

import io.reactivex.Observable

class TipService : ApiBaseService() {

    private val tipApi = initService(TipApi::class.java)

    fun getTipsAndAlerts(): Observable<TipResponse> = tipApi.getTipsAndAlerts()
}
