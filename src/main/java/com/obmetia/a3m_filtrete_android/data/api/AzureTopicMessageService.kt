/*
 * Declares a call that reads one message from a topic subscription within a timeout, plus a
 * settable access token.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.AzureSubscriptionInfo
import com.obmetia.a3m_filtrete_android.data.model.network.TopicResponse

import io.reactivex.Single

import retrofit2.Response

interface AzureTopicMessageService {

    fun readFromTopic(subscriptionInfo: AzureSubscriptionInfo, timeoutInMillis: Long): Single<Response<TopicResponse>>

    var token: String

}
