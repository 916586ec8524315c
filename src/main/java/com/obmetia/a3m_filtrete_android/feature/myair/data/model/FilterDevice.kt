/*
 * Base class for filter devices that keeps the given device id. Title and subtitle are copied from
 * the room and property names once, at construction.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.model

import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.data.cache.base.Cacheable
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.contract.Device

abstract class FilterDevice(
    override val deviceId: String,
    propertyName: String,
    roomName: String,
) : Device, Parcelable, Cacheable {

    abstract val upc: String
    override val title: String = roomName
    override val subtitle: String = propertyName
}
