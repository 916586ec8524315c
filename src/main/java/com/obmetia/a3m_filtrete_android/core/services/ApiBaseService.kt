/*
 * Builds Retrofit API proxies whose single OkHttp interceptor adds the user token to each request
 * and, on a 401, refreshes the token and sends the request once more. The interceptor calls
 * requestHeaderBuilder first, and calls interceptResponse only for HTTP_UNAUTHORIZED. Both look up
 * the token handler through Koin on every call, so a logged-out user gets no Authorization header.
 * Subclasses may override either step.
 */
package com.obmetia.a3m_filtrete_android.core.services

import com.obmetia.a3m_filtrete_android.BuildConfig
import com.obmetia.a3m_filtrete_android.data.api.TokenService
import com.obmetia.a3m_filtrete_android.data.handler.RefreshTokenHandler
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManager
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.net.HttpURLConnection

/**
 * Base of the services: builds their Retrofit APIs on the backend base URL. Each request goes out
 * as [requestHeaderBuilder] makes it (with the user token), and an unauthorized answer goes to
 * [interceptResponse] (the token is refreshed and the request sent again).
 */
abstract class ApiBaseService {

    /**
     * A getter, not a stored builder, so each initService call starts from a fresh
     * Retrofit.Builder with the Gson and RxJava2 adapters, and okHttpClient below likewise gives a
     * new client builder each time.
     */
    protected val retrofitBuilder: Retrofit.Builder
        get() = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

    protected val okHttpClient: OkHttpClient.Builder
        get() = OkHttpClient.Builder()

    fun <T> initService(service: Class<T>): T = retrofitBuilder
        .baseUrl(BuildConfig.BACKEND_BASE_URL)
        .client(okHttpClient.addInterceptor { chain ->
            val response = chain.proceed(requestHeaderBuilder(chain.request()).build())
            // The retried call's response is returned as it is, so a second 401 reaches the caller
            // without another refresh.
            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) chain.proceed(interceptResponse(response)) else response
        }.build())
        .build()
        .create(service)

    open fun requestHeaderBuilder(originalRequest: Request): Request.Builder =
        originalRequest.newBuilder().apply { refreshTokenHandler()?.loadUserToken()?.let { header(HEADER_USER_TOKEN, it) } }

    /** Without a new token the session is over: [RefreshException]. */
    open fun interceptResponse(response: Response): Request {
        response.close()
        // A logged-out user yields a null handler, and null != true, so the 401 becomes a
        // RefreshException without any refresh attempt.
        if (refreshTokenHandler()?.refreshToken("Unauthorized user token") != true) throw RefreshException(response)
        // header() replaces the old Authorization value on the failed request, so the retry
        // carries only the token just loaded.
        return requestHeaderBuilder(response.request()).build()
    }

    private fun refreshTokenHandler(): RefreshTokenHandler? {
        val credentialsManager = KoinJavaComponent.get(CredentialsManager::class.java)
        if (!credentialsManager.isUserLoggedIn) return null
        return RefreshTokenHandler.instance
            ?: RefreshTokenHandler.create(credentialsManager, KoinJavaComponent.get(TokenService::class.java))
    }

    /**
     * Subclasses the data layer RefreshException, so code catching that type also catches this
     * one; the response it carries was closed by interceptResponse before the throw.
     */
    class RefreshException(val response: Response) : com.obmetia.a3m_filtrete_android.data.api.base.RefreshException()

    class BadIndoorCredentialsException : Exception()

    class SizeLimitException(val size: Long, msg: String) : Exception(msg)

    companion object {
        const val HEADER_USER_TOKEN = "Authorization"
        const val HEADER_USER_REGION = "Region"
    }
}
