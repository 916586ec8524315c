/*
 * Parcelable location; Gson maps its id to the JSON key locationID, and all fields but the id and
 * label are optional, defaulting to null.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.shared.api

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PropertyLocation(
    @SerializedName("locationID")
    val locationId: String,
    val locationLabel: String,
    val city: String? = null,
    val zip: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null
) : Parcelable
