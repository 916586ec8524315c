/*
 * Saves and looks up each sensor's battery level in Realm, one record per MAC address through the
 * SensorBattery primary key.
 */
package com.obmetia.a3m_filtrete_android.moduleble

import com.obmetia.a3m_filtrete_android.BaseRepository

import io.realm.Realm

/**
 * SensorBatteryRepository
 *
 * A simple repository to handle sensors battery
 *
 */
object SensorBatteryRepository : BaseRepository<SensorBattery>() {

    override val entityClass: Class<SensorBattery> = SensorBattery::class.java

    fun save(macAddress: String, battery: Int) {
        val sensorBattery = SensorBattery(macAddress, battery)
        this.saveOrUpdate(sensorBattery)
    }

    fun findByMacAddress(macAddress: String): SensorBattery? {
        val instance = Realm.getDefaultInstance()
        val result = where(instance).equalTo("sensorMacAddress", macAddress).findFirst()
        // The result is copied out of Realm before the instance closes, so callers get a detached
        // object that stays usable.
        val retVal = when (result) {
            null -> null
            else -> instance.copyFromRealm(result)
        }
        instance.close()
        return retVal
    }

    fun getBatteryLevelByMacAddress(macAddress: String): Int {
        val sensorBattery = findByMacAddress(macAddress)
        return when (sensorBattery) {
            // An unknown MAC address reads as 0, the same as a stored level of 0.
            null -> 0
            else -> sensorBattery.battery
        }
    }
}
