/*
 * Realm-stored sensor reading of temperature and pressure, keyed by sensor MAC address and
 * formatted date.
 */
package com.obmetia.a3m_filtrete_android.feature.datagathering.data.model

import io.realm.RealmObject

open class SensorContent(
    var sensorMacAddress: String = "",
    var formatedDate: String = "",
    var temperature: Float = 0f,
    var pressure: Int = 0
) : RealmObject() {
}
