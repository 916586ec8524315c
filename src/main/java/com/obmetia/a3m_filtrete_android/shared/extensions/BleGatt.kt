/*
 * Turns BleCommand values into BluetoothGatt operations and decodes sensor records from received
 * payloads. Each GATT helper looks up the command's service and characteristic. It returns false
 * when either is missing and otherwise returns the platform call's result. The ByteArray readers
 * slice fixed 4-byte fields out of one record and convert each through toDecimal, so they need an
 * array of at least 16 bytes.
 */
package com.obmetia.a3m_filtrete_android.shared.extensions

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor

import com.obmetia.a3m_filtrete_android.ble.BleCommand
import com.obmetia.lib.utils.extensions.log

import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Inclusive byte ranges of one record: 0..3 count, 4..7 sample time, 8..11 pressure, 12..15
 * temperature.
 */
private const val START_POS_NUMBER_OF_DATA = 0
private const val END_POS_NUMBER_OF_DATA = 3

private const val START_POS_SAMPLE_TIME = 4
private const val END_POS_SAMPLE_TIME = 7

private const val START_POS_PRESSURE = 8
private const val END_POS_PRESSURE = 11

private const val START_POS_TEMPERATURE = 12
private const val END_POS_TEMPERATURE = 15

/**
 * The standard Bluetooth Client Characteristic Configuration descriptor; writing
 * ENABLE_NOTIFICATION_VALUE to it asks the peripheral to start sending notifications.
 */
private const val CLIENT_CHARACTERISTIC_CONFIG_STR = "00002902-0000-1000-8000-00805F9B34FB"

fun BluetoothGatt.enableCharacteristicNotification(command: BleCommand): Boolean {
    getService(command.service)?.getCharacteristic(command.characteristic)?.apply {
        // This enables delivery to this app's GATT callback, while the descriptor write below
        // tells the peripheral to send; both are needed to receive notifications.
        if (!setCharacteristicNotification(this, true)) {
            this@enableCharacteristicNotification.log("Failed to set characteristic notification")
            return false
        }

        val descriptor = getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_STR.toUUID())
        descriptor?.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        return writeDescriptor(descriptor)
    }
    return false
}

fun BluetoothGatt.readCharacteristicsFromCommand(command: BleCommand): Boolean {
    val service = getService(command.service)
    val characteristic = service?.getCharacteristic(command.characteristic)
    return characteristic?.let { readCharacteristic(characteristic) } ?: false
}

fun BluetoothGatt.writeCharacteristicsFromCommand(command: BleCommand): Boolean {
    val service = getService(command.service)
    val characteristic = service?.getCharacteristic(command.characteristic)
    return characteristic?.let {
        // The payload is stored on the characteristic before writeCharacteristic sends it.
        characteristic.value = command.dataToWrite
        writeCharacteristic(characteristic)
    } ?: false
}

fun Long.toByteArray(): ByteArray {
    var value = this
    val bytes = ByteArray(4)
    // Fills from the last index backwards, giving big-endian order over the low 4 bytes only:
    // 0x01020304 becomes 01 02 03 04, and any higher bits are dropped.
    for (i in bytes.indices.reversed()) {
        bytes[i] = (value and 0xff).toByte()
        value = value shr 8
    }
    return bytes
}

// enables conversion from String to UUID
fun String.toUUID(): UUID = UUID.fromString(this)

fun ByteArray.numberOfData(): Int {
    return this.sliceArray(START_POS_NUMBER_OF_DATA..END_POS_NUMBER_OF_DATA)
        .toDecimal()
}

fun ByteArray.getSampleTime(): Long {
    return this.sliceArray(START_POS_SAMPLE_TIME..END_POS_SAMPLE_TIME)
        .toDecimal().toLong()
}

fun ByteArray.getPressure(): Int {
    return this.sliceArray(START_POS_PRESSURE..END_POS_PRESSURE)
        .toDecimal()
}

fun ByteArray.getTemperature(): Float {
    // The raw value is in tenths, so 235 becomes 23.5.
    return this.sliceArray(START_POS_TEMPERATURE..END_POS_TEMPERATURE)
        .toDecimal().toFloat() / 10
}

// time-related extensions
fun Date.differenceInSeconds(past: Long): Long = TimeUnit.MILLISECONDS.toSeconds(time - past)
/**
 * Both take past in epoch milliseconds; a past later than this date gives a negative result.
 */
fun Date.differenceInMillis(past: Long): Long = time - past
