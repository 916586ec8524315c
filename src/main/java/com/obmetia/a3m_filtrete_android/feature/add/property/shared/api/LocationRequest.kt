/*
 * Request body carrying a location label, optional coordinates and an optional zip.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.shared.api

data class LocationRequest(
    val locationLabel: String,
    val latitude: Double?,
    val longitude: Double?,
    val zip: String?
)
