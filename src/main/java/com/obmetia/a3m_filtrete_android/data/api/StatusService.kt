/*
 * Declares one call that reads the API status as a Single.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.network.ApiStatusResponse
import io.reactivex.Single

interface StatusService {

    fun getApiStatus(): Single<ApiStatusResponse>
}
