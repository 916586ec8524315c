/*
 * Declares fetching dashboard values with optional coordinates; the signature accepts a null
 * location.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse

import io.reactivex.Single

interface DashboardService {

    fun getDashboardValues(locationCoordinates: LocationCoordinates?): Single<DashboardResponse>

}
