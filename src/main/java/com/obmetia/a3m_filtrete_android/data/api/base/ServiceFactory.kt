package com.obmetia.a3m_filtrete_android.data.api.base

import com.obmetia.a3m_filtrete_android.BuildConfig
import com.obmetia.a3m_filtrete_android.data.api.TokenService
import com.obmetia.a3m_filtrete_android.data.handler.RefreshTokenHandler
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManager
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

private const val DEFAULT_API_VERSION = "1.0"
private const val DEFAULT_TIMEOUT_SECONDS = 30L
private const val HEADER_AUTHORIZATION = "Authorization"
private const val HEADER_VERSION = "Version"
private const val HEADER_REFRESH_TOKEN = "refreshToken"

/**
 * Builds a Retrofit service on the backend base URL. [version] is sent as the Version header of
 * the methods that don't pin their own; the user token is attached and refreshed when expired.
 */
fun <T> initService(clazz: Class<T>, gson: Gson = Gson(), version: String = DEFAULT_API_VERSION): T =
    Retrofit.Builder()
        .baseUrl(BuildConfig.BACKEND_BASE_URL)
        .client(
            OkHttpClient.Builder()
                .addInterceptor(createRequestInterceptor(version))
                .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(clazz)

/**
 * The refresh call itself carries the refreshToken header and goes out untouched. Otherwise an
 * expired token is refreshed first, and a 401 answer is retried once after a refresh.
 */
private fun createRequestInterceptor(version: String) = Interceptor { chain ->
    val request = chain.request().let {
        if (it.header(HEADER_VERSION) == null) it.newBuilder().header(HEADER_VERSION, version).build() else it
    }
    if (request.header(HEADER_REFRESH_TOKEN) != null) return@Interceptor chain.proceed(request)

    val credentialsManager = KoinJavaComponent.get(CredentialsManager::class.java)
    if (!credentialsManager.isUserLoggedIn) return@Interceptor chain.proceed(request)
    val handler = RefreshTokenHandler.instance
        ?: RefreshTokenHandler.create(credentialsManager, KoinJavaComponent.get(TokenService::class.java))
    val token = handler.loadUserToken()
        ?: run { handler.refreshToken("Expired user token", true); handler.loadUserToken().orEmpty() }

    val response = chain.proceed(request.newBuilder().header(HEADER_AUTHORIZATION, token).build())
    if (response.code() != HttpURLConnection.HTTP_UNAUTHORIZED) return@Interceptor response
    response.close()
    handler.refreshToken("Unauthorized user token", true)
    chain.proceed(request.newBuilder().header(HEADER_AUTHORIZATION, handler.loadUserToken().orEmpty()).build())
}
