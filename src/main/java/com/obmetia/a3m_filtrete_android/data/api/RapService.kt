/*
 * Declares one call that fetches RAP bus info as a Single.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.network.RapBusInfoResponse
import io.reactivex.Single

interface RapService {

    fun getRapBusInfo(): Single<RapBusInfoResponse>
}
