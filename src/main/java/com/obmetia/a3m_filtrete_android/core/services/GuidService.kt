/*
 * Wraps the Guid endpoint, created through initService, as an Observable source of Guid values.
 */
package com.obmetia.a3m_filtrete_android.core.services

import com.obmetia.a3m_filtrete_android.core.api.GuidAPI
import com.obmetia.a3m_filtrete_android.core.api.model.Guid
import io.reactivex.Observable

class GuidService : ApiBaseService() {
    private val guidAPI = initService(GuidAPI::class.java)

    fun getGuid(): Observable<Guid> =
        guidAPI.getGuid()
}
