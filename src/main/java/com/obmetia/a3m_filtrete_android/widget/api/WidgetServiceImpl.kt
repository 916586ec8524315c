/*
 * Implements the widget service by passing each call straight to a Retrofit interface built by
 * initService with version "4.1". Both overloads call the same GetWidgetValues endpoint. The only
 * difference is whether latitude and longitude are sent as query parameters.
 */
package com.obmetia.a3m_filtrete_android.widget.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The default argument builds the Api once for each instance, and passing an Api in its place
 * replaces it.
 */
class WidgetServiceImpl(
    private val widgetApi: Api = initService(Api::class.java, version = "4.1")
) : WidgetService {

    override fun requestWidgetValues(latitude: Double, longitude: Double): Single<WidgetInfoResponse> {
        return widgetApi.getWidgetValues(latitude, longitude)
    }

    override fun requestWidgetValues(): Single<WidgetInfoResponse> {
        return widgetApi.getWidgetValues()
    }

    interface Api {
        @GET("GetWidgetValues")
        fun getWidgetValues(@Query("latitude") latitude: Double, @Query("longitude") longitude: Double): Single<WidgetInfoResponse>

        @GET("GetWidgetValues")
        fun getWidgetValues(): Single<WidgetInfoResponse>
    }
}
