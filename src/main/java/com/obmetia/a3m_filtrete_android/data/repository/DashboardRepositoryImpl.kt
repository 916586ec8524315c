/*
 * Serves the dashboard cache-first: loadLocally emits the cached response or fails with
 * CacheIsEmptyException, and load switches to the network on that or any other error. Every
 * network response has station states resolved for its outdoor devices and its current outdoor air
 * quality before it is cached, so later cache reads see those states.
 */
package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.data.api.DashboardService
import com.obmetia.a3m_filtrete_android.data.cache.DashboardResponseCache
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.OutdoorDeviceFactory

import io.reactivex.Single

class DashboardRepositoryImpl(
    private val dashboardService: DashboardService,
    private val dashboardResponseCache: DashboardResponseCache
) : DashboardRepository {

    override fun load(): Single<DashboardResponse> {
        // The fallback passes no coordinates, so the request uses the null default.
        return loadLocally().onErrorResumeNext { loadRemotely() }
    }

    override fun loadLocally(): Single<DashboardResponse> {
        return dashboardResponseCache.get()?.let {
            Single.just(it)
        } ?: Single.error(DashboardRepository.CacheIsEmptyException())

    }

    override fun loadRemotely(coordinates: LocationCoordinates?): Single<DashboardResponse> {

        return dashboardService.getDashboardValues(coordinates)
            .doOnSuccess { response ->
                response.outdoorDeviceList.forEach { outdoorDevice ->
                    outdoorDevice.stationState = OutdoorDeviceFactory.resolveState(
                        lastUpdate = outdoorDevice.lastUpload
                    )
                }

                response.currentOutdoorAirQuality?.let {
                    // Unlike the device list above, the current air quality also passes its flag
                    // to resolveState.
                    it.stationState = OutdoorDeviceFactory.resolveState(it.lastUpload, it.flag)
                }

                dashboardResponseCache.set(response)
            }
    }

    override fun hasDataLocally(): Boolean {
        return dashboardResponseCache.get() != null
    }
}
