/*
 * Requests outdoor devices, optionally for given coordinates; null means no coordinates were
 * given.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates

data class OutdoorDeviceListRequest(val coordinates: LocationCoordinates? = null)
