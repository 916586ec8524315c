/*
 * Turns BleCommand objects into BluetoothGatt read, write and notification calls, and converts
 * between bytes, hex text and sensor fields. Lookups use safe calls, so a missing service or
 * characteristic reaches the platform call as null. Sensor records are read as fixed 4-byte
 * big-endian fields parsed through hex text.
 */
package com.obmetia.a3m_filtrete_android.moduleble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor

import com.obmetia.a3m_filtrete_android.model.CLIENT_CHARACTERISTIC_CONFIG_STR
import com.obmetia.a3m_filtrete_android.util.toDecimal

import java.util.Date
import java.util.UUID

/**
 *
 * Listing of useful BluetoothGatt extensions related to Bluetooth GATT operations
 *
 */

fun BluetoothGatt.readCharacteristicsFromCommand(command: BleCommand): Boolean =
    readCharacteristic(getService(command.service)?.getCharacteristic(command.characteristic))

fun BluetoothGatt.writeCharacteristicsFromCommand(command: BleCommand): Boolean {
    val characteristic = getService(command.service)?.getCharacteristic(command.characteristic)
    // The payload goes onto the characteristic before writeCharacteristic, which sends whatever
    // value the characteristic holds.
    characteristic?.value = command.dataToWrite
    return writeCharacteristic(characteristic)
}

fun BluetoothGatt.setNotificationToCharacteristic(command: BleCommand): Boolean {
    val characteristic = getService(command.service)?.getCharacteristic(command.characteristic)
    val characteristicSet = setCharacteristicNotification(characteristic, true)
    val descriptor = characteristic?.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_STR.toUUID())
    // A missing characteristic or descriptor throws here. Only the setCharacteristicNotification
    // result is returned, not the descriptor write result.
    descriptor!!.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
    writeDescriptor(descriptor)
    return characteristicSet
}

// HEX STRING extensions

private val HEX_CHARS = "0123456789ABCDEF".toCharArray()

fun ByteArray.toHexString(separator: String = ""): String = with(StringBuffer()) {
    forEach { byte: Byte ->
        val i = byte.toInt()
        // The int is sign-extended, so masking keeps just the high nibble: byte 0xAB appends 'A'
        // then 'B'.
        append(HEX_CHARS[i shr 4 and 0x0f])
        append(HEX_CHARS[i and 0x0f])

        if (!separator.isBlank()) {
            append(separator)
        }
    }

    // With a separator, the trailing copy is cut off: [0x01, 0x02] with ":" builds "01:02:" and
    // returns "01:02".
    toString().run {
        when {
            isBlank() -> ""
            separator.isBlank() -> this
            else -> substring(0, lastIndexOf(separator))
        }
    }
}

fun String.hexToByteArray(): ByteArray {
    // Expects an even number of hex digits; lowercase digits are matched through toUpperCase.
    val b = ByteArray(length / 2)
    var i = 0
    while (i < length) {
        val c = this[i]
        val j = (i shr 1)
        val octet = (HEX_CHARS.indexOf(Character.toUpperCase(c))) shl 4
        b[j] = (octet or (HEX_CHARS.indexOf(Character.toUpperCase(this[i + 1])))).toByte()
        i += 2
    }
    return b
}

// Big-endian, keeps only the lowest 4 bytes
fun Long.toByteArray(): ByteArray {
    var value = this
    val bytes = ByteArray(4)

    // Fills from the last index: 0x01020304L gives [01, 02, 03, 04], and higher bytes are dropped.
    for (i in bytes.indices.reversed()) {
        bytes[i] = (value and 0xFF).toByte()
        value = value shr 8
    }

    return bytes
}

/**
 * Four bytes [00, 00, 01, 2C] become "0000012C" and then 300.
 */
fun ByteArray.toDecimal() = Integer.parseInt(this.toHexString(), 16)

// String extensions

fun String.toUUID(): UUID = UUID.fromString(this)

// Sensor content getters
fun ByteArray.numberOfData() = this.sliceArray(0..3).toDecimal()
fun ByteArray.getSampleTime() = this.sliceArray(4..7).toDecimal().toLong()
fun ByteArray.getPressure() = this.sliceArray(8..11).toDecimal()
/**
 * Stored in tenths, so a field value of 235 gives 23.5f.
 */
fun ByteArray.getTemperature() = this.sliceArray(12..15).toDecimal().toFloat() / 10


// Date extensions

fun Date.differenceInSeconds(past: Long) = (this.time - past) / 1000
