/*
 * Navigation calls for opening device detail, filter-life and learn-more screens.
 */
package com.obmetia.a3m_filtrete_android.feature.main

import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.FaqOwner
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType

interface DevicesRouter {
    fun showFilterDetailsScreen(deviceId: String, deviceType: DeviceType)

    /**
     * Overload keyed by type, list position, device id and sensor id; the next one takes a device
     * id and a DeviceType.
     */
    fun showIndoorDetailsScreen(type: String, position: Int, deviceId: String, sensorId: String)

    fun showIndoorDetailsScreen(deviceId: String, deviceType: DeviceType)

    fun showLearnMore(faqOwner: FaqOwner)

    /**
     * deviceId may be null, and the coordinates default to null.
     */
    fun showOutdoorDetailsScreen(deviceId: String?, locationCoordinates: LocationCoordinates? = null)

    fun showRapDetailsScreen(id: String, serial: String)

    fun showRapFilterLife(deviceId: String, filterLifePercentage: Int)
}
