/*
 * Declares the contract for creating and deleting a Service Bus topic subscription, each returning
 * a single reactive result, plus a settable access token.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.AzureSubscriptionInfo
import com.obmetia.a3m_filtrete_android.data.model.network.SubscriptionRequest
import com.obmetia.a3m_filtrete_android.data.model.network.SubscriptionResponse

import io.reactivex.Single

import retrofit2.Response

interface AzureSubscriptionService {

    /**
     * The request defaults to a new SubscriptionRequest, so callers may pass only the subscription
     * coordinates.
     */
    fun createSubscription(subscriptionInfo: AzureSubscriptionInfo, subscriptionRequest: SubscriptionRequest = SubscriptionRequest()): Single<SubscriptionResponse>
    fun deleteSubscription(subscriptionInfo: AzureSubscriptionInfo): Single<Response<Void>>

    var token: String

}
