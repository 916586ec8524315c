/*
 * Starts BLE data collection for a list of sensors by picking a strategy. A lone sensor is read
 * directly by SingleSensorDataReader. Any other list goes through MultipleSensorDataReader, which
 * runs one single reader per sensor. The chosen reader is kept as a Disconnectable, so disconnect
 * can later tear down whatever collectData opened.
 */
package com.obmetia.a3m_filtrete_android.moduleble.datagathering

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.obmetia.a3m_filtrete_android.model.Sensor
import com.obmetia.a3m_filtrete_android.moduleble.DataReadListener
import com.obmetia.a3m_filtrete_android.moduleble.datagathering.strategies.Disconnectable
import com.obmetia.a3m_filtrete_android.moduleble.datagathering.strategies.MultipleSensorDataReader
import com.obmetia.a3m_filtrete_android.moduleble.datagathering.strategies.SingleSensorDataReader
import com.obmetia.a3m_filtrete_android.util.getBluetoothAdapter

class SensorDataReader {

    /**
     * Holds only the strategy from the latest collectData call; a second call overwrites it, so
     * disconnect then reaches only the newer reader.
     */
    private var disconnectable: Disconnectable? = null

    fun collectData(sensors: List<Sensor>, dataReadListener: DataReadListener, context: Context) {

        // Only exactly one sensor takes the single path; an empty list or several sensors go to
        // the multiple path, which reports to dataReadListener once every sensor has completed.
        if (sensors.size == 1) {
            collectDataFromSingleDevice(context, sensors.first(), dataReadListener)
        } else {
            collectDataFromMultipleDevices(context, sensors, dataReadListener)
        }
    }

    private fun collectDataFromSingleDevice(context: Context, sensor: Sensor, dataReadListener: DataReadListener) {
        // getRemoteDevice rejects a malformed MAC address with IllegalArgumentException.
        val bluetoothDevice: BluetoothDevice = context.getBluetoothAdapter().getRemoteDevice(sensor.macAddress)
        val sensorDataReader = SingleSensorDataReader(context, dataReadListener, bluetoothDevice, sensor)
        sensorDataReader.readData(sensor.sensorDeviceToken)
        disconnectable = sensorDataReader
    }

    private fun collectDataFromMultipleDevices(context: Context, sensors: List<Sensor>, dataReadListener: DataReadListener) {
        val multipleSensorDataReader =  MultipleSensorDataReader(context, dataReadListener)
        val bluetoothAdapter = context.getBluetoothAdapter()
        // Every address is resolved in map before forEach starts any read, so one malformed
        // address fails the call before any connection is opened.
        sensors.map {
            Pair(it, bluetoothAdapter.getRemoteDevice(it.macAddress))
        }.forEach { (sensor, bluetoothDevice) ->
            multipleSensorDataReader.readData(bluetoothDevice, sensor)
        }
        disconnectable = multipleSensorDataReader
    }

    /**
     * Returns null and does nothing if collectData has never been called.
     */
    fun disconnect() = disconnectable?.disconnect()

}
