/*
 * Wraps a Retrofit GET to the GetEventHubSASToken path and returns the unexecuted Call, so the
 * caller chooses whether to run it synchronously or enqueue it; the Api defaults to one built by
 * initService.
 */
package com.obmetia.a3m_filtrete_android.feature.datagathering

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.data.model.network.GetEventHubSASTokenResponse
import retrofit2.Call
import retrofit2.http.GET

class EventHubServiceImpl(
    private val api: Api = initService(Api::class.java)
): EventHubService {

    override fun getEventHubSasToken(): Call<GetEventHubSASTokenResponse> = api.getEventHubSASToken()

    interface Api {
        @GET("GetEventHubSASToken")
        fun getEventHubSASToken(): Call<GetEventHubSASTokenResponse>
    }
}
