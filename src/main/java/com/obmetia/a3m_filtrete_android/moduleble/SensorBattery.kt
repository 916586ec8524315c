package com.obmetia.a3m_filtrete_android.moduleble

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * SensorBattery model
 *
 * This is the model to store the battery life of a sensor
 * locally, connecting it with a sensorContent by mac address.
 *
 * RealmObject is the base class for implementing custom functionalities.
 *
 */
open public class SensorBattery(
    @PrimaryKey var sensorMacAddress: String = "",
    var battery: Int = 0
    ) : RealmObject()
