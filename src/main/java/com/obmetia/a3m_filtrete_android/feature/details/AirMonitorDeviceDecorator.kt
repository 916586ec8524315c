/*
 * Contract that combines a device with data of type D, returning a device of type T.
 */
package com.obmetia.a3m_filtrete_android.feature.details

import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirMonitorDevice

interface AirMonitorDeviceDecorator<T : AirMonitorDevice, D> {
    fun decorate(device: T, data: D): T
}
