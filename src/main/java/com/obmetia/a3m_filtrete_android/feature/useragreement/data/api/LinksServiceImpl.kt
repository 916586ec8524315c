/*
 * Fetches the agreement links from a Retrofit GET endpoint, sends the region code as a header, and
 * maps the reply into UserLinks for that same region.
 */
package com.obmetia.a3m_filtrete_android.feature.useragreement.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.feature.useragreement.data.model.EulaLinksResponse
import com.obmetia.a3m_filtrete_android.feature.useragreement.data.model.UserLinks
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header

class LinksServiceImpl(
    private val region: SupportedLocales.Region,
    private val api: Api = initService(Api::class.java)
) : LinksService {

    interface Api {
        @GET("GetEULALinks")
        fun getEulaLinks(@Header("Region") region: String): Single<EulaLinksResponse>
    }

    /**
     * No request is sent until something subscribes, and any error passes through map unchanged.
     */
    override fun getEulaLinks(): Single<UserLinks> =
        api.getEulaLinks(region.code)
            .map {
                UserLinks.fromApi(it, region)
            }
}
