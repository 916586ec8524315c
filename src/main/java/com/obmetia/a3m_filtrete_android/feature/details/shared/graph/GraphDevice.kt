/*
 * Parcelable, so a graph's device can travel in an Intent or Bundle between screens.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.graph

import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import kotlinx.parcelize.Parcelize
import java.util.Date

/** The device shown on the pollutant history graph. */
@Parcelize
data class GraphDevice(
    val id: GraphDeviceId,
    val title: String,
    val apiRequestTimeLimit: Date,
    val color: Int,
    val type: DeviceType,
    val supportedPollutants: List<Pollutant>,
    val installDate: Date?,
) : Parcelable {
    /**
     * These aliases are declared in the body, so they are left out of equals, copy and the parcel.
     */
    val name get() = title
    val deviceType get() = type
    val pollutants get() = supportedPollutants
    val lastUploadDate get() = apiRequestTimeLimit
}
