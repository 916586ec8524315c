/*
 * Body for creating a location; the coordinates and the ZIP may each be null.
 */
package com.obmetia.a3m_filtrete_android.model.api

data class CreateLocationRequest(
    val locationLabel: String,
    val latitude: Double?,
    val longitude: Double?,
    val zip: String?
)
