package com.obmetia.a3m_filtrete_android.ble

enum class BleDeviceFamily(val expectedService: String, private val expectedDeviceName: String) {
    FILTRETE(
        expectedService = "41690000-7276-697A-466C-747253656E73",
        expectedDeviceName = "Filtrete"
    ),
    RAP(
        expectedService = "F0001136-0451-4000-B000-000000000000",
        expectedDeviceName = "FILTRETE_"
    );

    /**
     * Case-sensitive prefix match, so a RAP name like "FILTRETE_01" never matches FILTRETE.
     */
    fun isAnExpectedDevice(deviceName: String) =
        deviceName.startsWith(expectedDeviceName)
}
