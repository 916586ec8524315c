/*
 * Contract shared by scanners for tracking known sensor addresses and halting a scan.
 */
package com.obmetia.a3m_filtrete_android.ble

interface BaseBleScanner {

    fun addKnownSensor(macAddress: String)

    fun clearKnownSensors()

    fun forceStopScan()
}
