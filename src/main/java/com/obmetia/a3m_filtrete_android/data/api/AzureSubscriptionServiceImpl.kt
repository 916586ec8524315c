/*
 * Maps an AzureSubscriptionInfo onto Retrofit calls against the management endpoint. Its five
 * identifiers are spread into path segments, and a fixed api-version query is appended. The
 * Retrofit proxy comes from AzureApiFactory, and a system property can override its base URL. The
 * token setter pushes each non-blank value into the shared AzureApiFactory.token field as well as
 * its own backing field.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.AzureSubscriptionInfo
import com.obmetia.a3m_filtrete_android.data.model.network.SubscriptionRequest
import com.obmetia.a3m_filtrete_android.data.model.network.SubscriptionResponse

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Default root for the management endpoint, used only when the azure.management.base.url system
 * property is absent.
 */
private const val BASE_URL = "https://management.azure.com/subscriptions/"

/**
 * Sent as the api-version query on both calls through the default parameter values in Api, which
 * the methods above never override.
 */
private const val API_VERSION = "2017-04-01"

/**
 * Because the Api is a constructor parameter, a caller can supply its own implementation instead
 * of the factory-built proxy, which is created once per instance.
 */
class AzureSubscriptionServiceImpl(
    private var api: Api = AzureApiFactory.createService(System.getProperty("azure.management.base.url", BASE_URL), Api::class.java)
) : AzureSubscriptionService {

    /**
     * Fields are passed by name, so their order in Api does not matter. No identifier is checked
     * here, and the request body goes through unchanged.
     */
    override fun createSubscription(subscriptionInfo: AzureSubscriptionInfo, subscriptionRequest: SubscriptionRequest) =
        api.createSubscription(
            subscriptionId = subscriptionInfo.subscriptionId,
            resourceGroup = subscriptionInfo.resourceGroup,
            namespaceName = subscriptionInfo.namespaceName,
            topicName = subscriptionInfo.topicName,
            subscriptionName = subscriptionInfo.subscriptionName,
            request = subscriptionRequest
        )

    /**
     * Returns the raw Response with a Void body, so callers judge success from its status code
     * rather than from a parsed payload.
     */
    override fun deleteSubscription(subscriptionInfo: AzureSubscriptionInfo) =
        api.deleteSubscription(
            subscriptionId = subscriptionInfo.subscriptionId,
            resourceGroup = subscriptionInfo.resourceGroup,
            namespaceName = subscriptionInfo.namespaceName,
            topicName = subscriptionInfo.topicName,
            subscriptionName = subscriptionInfo.subscriptionName
        )

    /**
     * Blank assignments are ignored, and both the backing field and AzureApiFactory.token keep
     * their previous values; for example, setting "abc" and then "  " leaves token as "abc".
     */
    override var token: String = ""
        set(value) {
            field = if (value.isNotBlank()) {
                AzureApiFactory.token = value
                value
            } else field
        }

    /**
     * Both endpoints share one path template: PUT creates the subscription and DELETE removes it.
     */
    interface Api {
        @PUT("{subscriptionId}/resourceGroups/{resourceGroupName}/providers/Microsoft.ServiceBus/namespaces/{namespaceName}/topics/{topicName}/subscriptions/{subscriptionName}")
        fun createSubscription(
            @Path("subscriptionId") subscriptionId: String,
            @Path("resourceGroupName") resourceGroup: String,
            @Path("namespaceName") namespaceName: String,
            @Path("topicName") topicName: String,
            @Path("subscriptionName") subscriptionName: String,
            @Body request: SubscriptionRequest,
            @Query("api-version") apiVersion: String = API_VERSION
        ): Single<SubscriptionResponse>

        @DELETE("{subscriptionId}/resourceGroups/{resourceGroupName}/providers/Microsoft.ServiceBus/namespaces/{namespaceName}/topics/{topicName}/subscriptions/{subscriptionName}")
        fun deleteSubscription(
            @Path("subscriptionId") subscriptionId: String,
            @Path("resourceGroupName") resourceGroup: String,
            @Path("namespaceName") namespaceName: String,
            @Path("topicName") topicName: String,
            @Path("subscriptionName") subscriptionName: String,
            @Query("api-version") apiVersion: String = API_VERSION
        ): Single<Response<Void>>
    }

}
