package com.obmetia.a3m_filtrete_android.bluetooth

import android.bluetooth.BluetoothGatt

import com.obmetia.a3m_filtrete_android.bluetooth.BluetoothLeHandler.Companion.Status

import java.util.concurrent.atomic.AtomicInteger

/**
 * The integer must hold a valid Status ordinal for the lookup to succeed.
 */
internal fun AtomicInteger.toStatus() = Status.fromOrdinal(get())

@Suppress("ComplexMethod")
internal fun Int.toGattStatus() = when (this) {
    BluetoothGatt.GATT_SUCCESS -> "GATT_SUCCESS"
    BluetoothGatt.GATT_FAILURE -> "GATT_FAILURE"
    BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION -> "GATT_INSUFFICIENT_AUTHENTICATION"
    BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH -> "GATT_INVALID_ATTRIBUTE_LENGTH"
    BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION -> "GATT_INSUFFICIENT_ENCRYPTION"
    BluetoothGatt.GATT_INVALID_OFFSET -> "GATT_INVALID_OFFSET"
    BluetoothGatt.GATT_READ_NOT_PERMITTED -> "GATT_READ_NOT_PERMITTED"
    BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED -> "GATT_REQUEST_NOT_SUPPORTED"
    BluetoothGatt.GATT_WRITE_NOT_PERMITTED -> "GATT_WRITE_NOT_PERMITTED"
    else -> toString()
}
