/*
 * Builds Retrofit services that parse JSON with Gson, return RxJava 2 types and share one mutable
 * token. Each createService call makes a new OkHttpClient. Its interceptor reads token at the
 * moment a request is sent, so changing token also affects later requests from services already
 * created.
 */
package com.obmetia.a3m_filtrete_android.data.api

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

private const val DEFAULT_TIMEOUT = 10000L
private const val HEADER_AUTHORIZATION = "Authorization"

object AzureApiFactory {
    var token: String? = null
        set(value) {
            field = value
        }

    /**
     * timeout is in milliseconds and is applied to connect, read and write alike; the default of
     * 10000 allows ten seconds for each phase.
     */
    fun <T> createService(baseUrl: String,
                          clazz: Class<T>,
                          timeout: Long = DEFAULT_TIMEOUT): T {
        return createRetrofitBuilder()
                .client(createOkHttpClientBuilder(timeout))
                .baseUrl(baseUrl)
                .build().create(clazz)
    }

    private fun createRetrofitBuilder(): Retrofit.Builder {
        return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
    }

    private fun createOkHttpClientBuilder(timeout: Long): OkHttpClient {
        return OkHttpClient.Builder()
                .addInterceptor(createRequestInterceptor())
                .addInterceptor(createHttpLoggingInterceptor())
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build()
    }

    private fun createRequestInterceptor() = Interceptor { chain ->
        val request = chain.request()
        val newRequestBuilder = requestHeaderBuilder(request)
        chain.proceed(newRequestBuilder.build())
    }

    private fun createHttpLoggingInterceptor() =
            HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)

    private fun requestHeaderBuilder(originalRequest: Request): Request.Builder {

        val newRequestBuilder = originalRequest.newBuilder()

        // A null token leaves the request without an Authorization header. Any other value is sent
        // exactly as stored, with no scheme prefix added.
        token?.let {
            newRequestBuilder.addHeader(HEADER_AUTHORIZATION, it)
        }
        return newRequestBuilder
    }
}
