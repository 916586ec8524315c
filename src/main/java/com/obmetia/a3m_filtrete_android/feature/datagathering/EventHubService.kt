/*
 * Returns an unexecuted Retrofit call that fetches an event hub SAS token only when it is executed
 * or enqueued.
 */
package com.obmetia.a3m_filtrete_android.feature.datagathering

import com.obmetia.a3m_filtrete_android.data.model.network.GetEventHubSASTokenResponse

import retrofit2.Call

interface EventHubService {
    fun getEventHubSasToken(): Call<GetEventHubSASTokenResponse>
}
