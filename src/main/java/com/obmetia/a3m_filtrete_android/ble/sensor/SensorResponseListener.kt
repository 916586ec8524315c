/*
 * Callbacks that deliver sensor GATT results and connection loss, each tagged with the CommandInfo
 * it answers. onNotify has an empty default, so implementers may ignore notifications.
 */
package com.obmetia.a3m_filtrete_android.ble.sensor

import com.obmetia.a3m_filtrete_android.ble.sensor.SensorCommand.CommandInfo

interface SensorResponseListener {
    fun onError(info: SensorCommand.CommandInfo? = null)
    fun onDisconnected(isDisconnectionExpected: Boolean)
    fun onRead(info: CommandInfo, dataValue: ByteArray)
    fun onNotify(info: CommandInfo, dataValue: ByteArray) {}
    fun onWrite(info: CommandInfo)
}
