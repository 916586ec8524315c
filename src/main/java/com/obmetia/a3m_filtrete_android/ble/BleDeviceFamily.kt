/*
 * Pairs each device family with the service UUID its scans filter on and a name prefix. Matching
 * is case-sensitive, so "FILTRETE_1" fits RAP but not FILTRETE.
 */
package com.obmetia.a3m_filtrete_android.ble

import com.obmetia.a3m_filtrete_android.ble.rap.RAP_SERVICE
import com.obmetia.a3m_filtrete_android.ble.sensor.SENSOR_MAIN_SERVICE

enum class BleDeviceFamily(val expectedService: String, private val expectedDeviceName: String) {
    FILTRETE(
        expectedService = SENSOR_MAIN_SERVICE,
        expectedDeviceName = "Filtrete"
    ),
    RAP(
        expectedService = RAP_SERVICE,
        expectedDeviceName = "FILTRETE_"
    );

    fun isAnExpectedDevice(deviceName: String) =
        deviceName.startsWith(expectedDeviceName)
}
