/*
 * Holds one smart filter's names, dimensions, rating, family and DRS sensor details. The id,
 * property and room name are passed to FilterDevice, and upc overrides the base member.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.Date

@Parcelize
class SmartFilterDevice(
    val filterId: String,
    val propertyName: String,
    val roomName: String,
    val installDate: String,
    val lifetimePercentage: Int,
    val lastUpdate: Date?,
    val lastDataUpdate: Date?,
    val drsSerialNumber: String,
    val drsDeviceModel: String,
    val drsActive: Boolean,
    val percentage: Int = 0,
    val width: String,
    val length: String,
    val depth: String,
    val filterName: String,
    val filterMpr: String,
    val filterFamily: String,
    val macAddress: String,
    override val upc: String,
    val size: String
) : FilterDevice(filterId, propertyName, roomName),
    Parcelable
