/*
 * Contract for turning a dashboard response into Devices. Implementations may throw IOException or
 * ParseException when the response cannot be read.
 */
package com.obmetia.a3m_filtrete_android.data.factory

import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse
import java.io.IOException
import java.text.ParseException

interface DevicesFactory {

    @Throws(IOException::class, ParseException::class)
    fun createDevices(dashboard: DashboardResponse): Devices
}
