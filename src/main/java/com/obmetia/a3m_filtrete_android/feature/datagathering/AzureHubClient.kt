/*
 * Builds a Retrofit client that posts message batches to an event hub. The base URL can be
 * overridden by a system property. Every request passes an OkHttp interceptor, which asks the
 * callback for a token and sets it as the Authorization header. The interceptor then rejects a
 * body over the size limit before it is sent. Gson serializes bodies, and all three timeouts share
 * one value.
 */
package com.obmetia.a3m_filtrete_android.feature.datagathering

import com.obmetia.a3m_filtrete_android.data.model.network.PostEventHubMessagesRequest
import com.obmetia.lib.utils.extensions.log

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

private const val EVENT_HUB_ENDPOINT =
    "https://eventhub.example/hub/"

/**
 * This is 256,000 bytes, compared with the body's contentLength. A 256,001-byte body is rejected
 * and a 256,000-byte body passes.
 */
private const val SAS_REQUEST_SIZE_LIMIT = 256 * 1000 // 250 Kb

private const val TIMEOUT_IN_MINUTES: Long = 2

private const val HEADER_USER_TOKEN = "Authorization"

class AzureHubClient(private val onTokenLoadRequested: OnTokenLoadRequested) {

    interface OnTokenLoadRequested {
        /**
         * This is called once per request on the thread running the call, so it may block. An
         * IOException here fails that request.
         */
        @Throws(IOException::class)
        fun loadToken(): String
    }

    interface Api {
        @POST("messages")
        fun postEventHubMessages(
            @Body sensorData: PostEventHubMessagesRequest
        ): Call<Void>
    }

    fun createAzureHubClient(): Api {
        return getRetrofitBuilder()
            .client(createHttpClientSAS())
            .baseUrl(System.getProperty("eventhub.base.url", EVENT_HUB_ENDPOINT))
            .build()
            .create<Api>(Api::class.java)
    }

    private fun getRetrofitBuilder(): Retrofit.Builder {
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    }

    private fun createHttpClientSAS(): OkHttpClient {
        return getOkHttpClient().addInterceptor { chain ->
            val request = chain.request().newBuilder()
                .header(HEADER_USER_TOKEN, onTokenLoadRequested.loadToken())
                .build()

            // A request without a body skips the check. A body of unknown length reports -1, which
            // never exceeds the limit.
            request.body()?.run {
                log("Request size: ${this.contentLength()}")

                if (this.contentLength() > SAS_REQUEST_SIZE_LIMIT) {
                    // The exception carries the measured size, so callers can react, for example
                    // by splitting the batch.
                    throw SizeLimitException(
                        this.contentLength(),
                        "Limit was reached. (${this.contentLength()}B)"
                    )
                }
            }

            chain.proceed(request)
        }.build()
    }

    class SizeLimitException(val size: Long, msg: String) : Exception(msg)

    /**
     * Connect, read and write timeouts are each two minutes.
     */
    private fun getOkHttpClient(): OkHttpClient.Builder = OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_IN_MINUTES, TimeUnit.MINUTES)
        .readTimeout(TIMEOUT_IN_MINUTES, TimeUnit.MINUTES)
        .writeTimeout(TIMEOUT_IN_MINUTES, TimeUnit.MINUTES)
}
