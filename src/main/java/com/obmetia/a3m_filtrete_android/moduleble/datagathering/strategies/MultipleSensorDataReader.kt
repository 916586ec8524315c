/*
 * Reads several sensors at once by giving each its own SingleSensorDataReader, with itself as that
 * reader's listener. Each per-sensor completion therefore comes back through onCompleted. The list
 * of live readers is the shared state: readData adds to it, onCompleted disconnects and removes
 * one, and disconnect clears all.
 */
package com.obmetia.a3m_filtrete_android.moduleble.datagathering.strategies

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import com.obmetia.a3m_filtrete_android.model.Sensor
import com.obmetia.a3m_filtrete_android.moduleble.DataReadListener

internal class MultipleSensorDataReader(private val context: Context, private val dataReadListener: DataReadListener) : BluetoothGattCallback(), DataReadListener, Disconnectable {

    private var sensorDataReaderList: ArrayList<SingleSensorDataReader> = ArrayList()

    fun readData(device: BluetoothDevice, sensor: Sensor) {
        val sensorDataReader = SingleSensorDataReader(context, this, device, sensor)
        sensorDataReader.readData(sensor.sensorDeviceToken)
        sensorDataReaderList.add(sensorDataReader)
    }

    override fun disconnect() {
        sensorDataReaderList.forEach { it.disconnect() }
        sensorDataReaderList.clear()
    }

    override fun onCompleted(sensor: Sensor) {
        // Matches on Sensor equality and takes the first hit; first throws NoSuchElementException
        // when nothing matches, as after disconnect has cleared the list.
        val sensorDataReader = sensorDataReaderList.first { it.sensor == sensor }
        sensorDataReader.disconnect()
        // For A, B, C completing in that order the list goes 3, 2, 1, 0, so the caller is told
        // once, with C.
        sensorDataReaderList.remove(sensorDataReader)
        // The caller hears once, after the last sensor has completed.
        if (sensorDataReaderList.isEmpty()) dataReadListener.onCompleted(sensor)
    }

}
