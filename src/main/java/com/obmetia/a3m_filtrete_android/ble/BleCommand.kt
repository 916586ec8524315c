/*
 * Describes one GATT operation as a type code plus service and characteristic UUIDs parsed from
 * strings. Commands are built only through the companion factories. Write commands also carry a
 * payload, given either as a hex string that is decoded to bytes or as raw bytes.
 */
package com.obmetia.a3m_filtrete_android.ble

import com.obmetia.a3m_filtrete_android.shared.extensions.toUUID
import com.obmetia.lib.utils.extensions.hexToByteArray

import java.util.UUID

class BleCommand private constructor(val type: Int, val service: UUID, val characteristic: UUID) {

    companion object {
        const val READ: Int = 0x01
        const val WRITE: Int = 0x02
        const val NOTIFY: Int = 0x03
        
        fun createReadCommand(service: String, characteristic: String) =
            BleCommand(READ, service.toUUID(), characteristic.toUUID())

        fun createNotifyCommand(service: String, characteristic: String) =
            BleCommand(
                NOTIFY,
                service.toUUID(),
                characteristic.toUUID()
            )

        fun createWriteCommand(service: String, characteristic: String, dataToWrite: String): BleCommand {
            val bleCommand = BleCommand(
                WRITE,
                service.toUUID(),
                characteristic.toUUID()
            )
            bleCommand.dataToWrite = dataToWrite.hexToByteArray()

            return bleCommand
        }

        fun createWriteCommand(service: String, characteristic: String, dataToWrite: ByteArray): BleCommand {
            val bleCommand = BleCommand(
                WRITE,
                service.toUUID(),
                characteristic.toUUID()
            )
            bleCommand.dataToWrite = dataToWrite

            return bleCommand
        }
    }

    /**
     * Only the write factories assign this, so reading it on a read or notify command throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataToWrite: ByteArray
}
