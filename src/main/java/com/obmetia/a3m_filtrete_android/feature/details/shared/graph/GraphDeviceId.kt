package com.obmetia.a3m_filtrete_android.feature.details.shared.graph

import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import kotlinx.parcelize.Parcelize

/** The source of a graph: a device id, or the coordinates of the current-location outdoor device. */
sealed class GraphDeviceId : Parcelable {
    @Parcelize
    data class Id(val id: String) : GraphDeviceId()

    @Parcelize
    data class Coordinates(val coordinates: LocationCoordinates) : GraphDeviceId() {
        val latitude get() = coordinates.latitude
        val longitude get() = coordinates.longitude
    }
}
