package com.obmetia.a3m_filtrete_android.moduleble

import io.realm.RealmObject

/**
 * SensorContent model
 *
 * This is the model to store the data from a sensor
 * locally, connecting it with a sensor by mac address.
 *
 * RealmObject is the base class for implementing custom functionalities.
 *
 */
open public class SensorContent(
    var sensorMacAddress: String = "",
    var formatedDate: String = "",
    var temperature: Float = 0f,
    var pressure: Int = 0
    ) : RealmObject()
