package com.obmetia.a3m_filtrete_android.core.api

import com.obmetia.a3m_filtrete_android.model.api.GetEventHubSASTokenResponse
import com.obmetia.a3m_filtrete_android.model.api.PostEventHubMessagesRequest

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Interface to retrieve Event Hub auth token and to communicate with it.
 */
interface UploadSensorDataAPI {

    /**
     * Retrieves an Event Hub auth token
     *
     * @return A response packed in a [GetEventHubSASTokenResponse].
     */
    @GET("GetEventHubSASToken")
    fun getEventHubSASToken(): Call<GetEventHubSASTokenResponse>

    /**
     * Posts sensor data messages to the Event Hub
     */
    @POST("messages")
    fun postEventHubMessages(@Body sensorData: PostEventHubMessagesRequest): Observable<Response<Void>>
}
