/*
 * Declares one call that fetches application properties from the server.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.network.AppPropertiesResponse

import io.reactivex.Single

interface AppPropertiesService {

    fun getAppProperties(): Single<AppPropertiesResponse>
}
