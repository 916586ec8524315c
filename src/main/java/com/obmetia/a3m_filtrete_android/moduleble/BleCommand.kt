/*
 * Describes one GATT operation as a type code plus service and characteristic UUIDs, built only
 * through the companion factories. Write commands also carry a payload, either decoded from hex
 * text or given as raw bytes. The BluetoothGatt extensions then look up the UUIDs and act on that
 * payload.
 */
package com.obmetia.a3m_filtrete_android.moduleble

import java.util.UUID

/**
 * A wrapper for Bluetooth GATT operations.
 *
 * BleCommand encapsulates Bluetooth GATT operations mnemonically to be used
 * to read, write and to get notifications from a characteristic.
 *
 */

class BleCommand private constructor(val type: Int,
                                     val service: UUID,
                                     val characteristic: UUID) {
    /**
     * Set only by the write factories, so reading it on a read or notify command throws.
     */
    lateinit var dataToWrite: ByteArray

    companion object {

        const val READ = 1
        const val WRITE = 2
        const val NOTIFY = 3

        fun createReadCommand(service: String, characteristic: String): BleCommand =
            BleCommand(READ, service.toUUID(), characteristic.toUUID())

        fun createNotifyCommand(service: String, characteristic: String): BleCommand =
            BleCommand(NOTIFY, service.toUUID(), characteristic.toUUID())

        fun createWriteCommand(service: String, characteristic: String, dataToWrite: String) =
            BleCommand(WRITE, service.toUUID(), characteristic.toUUID()).apply {
                // Each pair of hex digits becomes one byte, so "0A1F" gives 0x0A and 0x1F.
                this.dataToWrite = dataToWrite.hexToByteArray()
            }

        fun createWriteCommand(service: String, characteristic: String, dataToWrite: ByteArray) =
            BleCommand(WRITE, service.toUUID(), characteristic.toUUID()).apply {
                this.dataToWrite = dataToWrite
            }
    }

}
