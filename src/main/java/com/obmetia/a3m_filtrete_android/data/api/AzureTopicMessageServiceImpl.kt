/*
 * Reads the head message of a topic subscription with a DELETE on messages/head through a Retrofit
 * proxy built lazily on first use. The proxy's base URL has its namespace placeholder replaced by
 * the subscription's namespace name. The token setter forwards non-blank values to
 * AzureApiFactory.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.AzureSubscriptionInfo
import com.obmetia.a3m_filtrete_android.data.model.network.TopicResponse

import io.reactivex.Single

import java.util.concurrent.TimeUnit

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The placeholder is replaced by the namespace name; a URL supplied through the
 * servicebus.base.url property must contain this same text or no substitution happens.
 */
private const val DYNAMIC_NAMESPACE = "{nameSpace}"

private const val BASE_URL = "https://$DYNAMIC_NAMESPACE.servicebus.windows.net/"

class AzureTopicMessageServiceImpl : AzureTopicMessageService {

    /**
     * Cached after the first readFromTopic call, so the namespace and the timeout handed to
     * createService are fixed by that call; later calls change only the timeout query.
     */
    private var api: Api? = null

    /**
     * toSeconds truncates, so 1500 ms is sent as 1, and anything under 1000 ms is sent as 0.
     */
    override fun readFromTopic(subscriptionInfo: AzureSubscriptionInfo, timeoutInMillis: Long): Single<Response<TopicResponse>> {
        if (api == null) {
            // For example, namespace ns1 replaces the placeholder, so the host begins with ns1
            // followed by the servicebus domain.
            val baseUrl = System.getProperty("servicebus.base.url", BASE_URL).replace(DYNAMIC_NAMESPACE, subscriptionInfo.namespaceName)
            api = AzureApiFactory.createService(baseUrl, Api::class.java, timeoutInMillis)
        }
        // The timeout query parameter is sent in seconds
        return api!!.readFromTopic(
            topicName = subscriptionInfo.topicName,
            subscriptionName = subscriptionInfo.subscriptionName,
            timeout = TimeUnit.MILLISECONDS.toSeconds(timeoutInMillis)
        )
    }

    /**
     * Same rule as the subscription service: blank values are ignored and the previous token
     * stays.
     */
    override var token: String = ""
        set(value) {
            field = if (value.isNotBlank()) {
                AzureApiFactory.token = value
                value
            } else field
        }

    interface Api {
        @DELETE("{topicName}/subscriptions/{subscriptionName}/messages/head")
        fun readFromTopic(
            @Path("topicName") topicName: String,
            @Path("subscriptionName") subscriptionName: String,
            @Query("timeout") timeout: Long
        ): Single<Response<TopicResponse>>
    }

}
