/*
 * Fetches the EULA links over Retrofit for one region and turns the reply into UserLinks with
 * UserLinks.fromApi, passing that same region. The request header builder extends the base builder
 * with a user-region header set to the region code.
 */
package com.obmetia.a3m_filtrete_android.links.api

import com.obmetia.a3m_filtrete_android.core.services.ApiBaseService
import com.obmetia.a3m_filtrete_android.links.UserLinks
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales

import io.reactivex.Observable

import okhttp3.Request

import retrofit2.http.GET

class LinksService(val region: SupportedLocales.Region) : ApiBaseService() {

    /**
     * Built on first access, so initService runs at most once for each LinksService instance.
     */
    private val api: LinksApi by lazy {
        initService(LinksApi::class.java)
    }

    override fun requestHeaderBuilder(originalRequest: Request): Request.Builder {
        return super.requestHeaderBuilder(originalRequest).header(HEADER_USER_REGION, region.code)
    }

    fun getEulaLinks(): Observable<UserLinks> =
        api.getEulaLinks().map { UserLinks.fromApi(it, region) }

    private interface LinksApi {
        @GET("GetEULALinks")
        fun getEulaLinks(): Observable<EulaLinksResponse>
    }

    companion object {
        const val TAG = "[L&H]"
    }
}
