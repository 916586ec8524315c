/*
 * Declares a stream of API status responses, repeated with a given delay.
 */
package com.obmetia.a3m_filtrete_android.data.manager

import com.obmetia.a3m_filtrete_android.data.model.network.ApiStatusResponse

import io.reactivex.Observable

interface ApiStatusManager {
    fun getApiStatus(delayInSeconds: Int): Observable<ApiStatusResponse>
}
