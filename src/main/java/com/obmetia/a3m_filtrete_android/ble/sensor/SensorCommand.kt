/*
 * Describes the GATT operations the app sends to a sensor. Each CommandInfo entry binds an
 * operation type to a service and a characteristic UUID string. A SensorCommand pairs one entry
 * with the bytes to write, which are empty for reads and subscriptions. The Read, Write and
 * Subscribe objects build these pairs, and ofCharacteristic maps a characteristic UUID reported
 * back by the stack to its entry.
 */
package com.obmetia.a3m_filtrete_android.ble.sensor

import com.obmetia.a3m_filtrete_android.shared.extensions.toUUID
import com.obmetia.lib.utils.extensions.hexToByteArray

import java.util.UUID

private const val CHARACTERISTIC_BATTERY_LEVEL = "00002A19-0000-1000-8000-00805F9B34FB"
private const val CHARACTERISTIC_DATA_SAMPLE = "41690003-7276-697A-466C-747253656E73"
private const val CHARACTERISTIC_DELETE_SAMPLE = "41690004-7276-697A-466C-747253656E73"
private const val CHARACTERISTIC_LOT_NUMBER = "4169000F-7276-697A-466C-747253656E73"
private const val CHARACTERISTIC_MAC_ADDRESS = "41690001-7276-697A-466C-747253656E73"
private const val CHARACTERISTIC_SKU = "4169000E-7276-697A-466C-747253656E73"
private const val CHARACTERISTIC_TOKEN = "4169000D-7276-697A-466C-747253656E73"
private const val CHARACTERISTIC_UNIX_TIME = "41690002-7276-697A-466C-747253656E73"
private const val CHARACTERISTIC_UPC = "41690008-7276-697A-466C-747253656E73"
private const val CHARACTERISTIC_VERSION = "4169000C-7276-697A-466C-747253656E73"
private const val SERVICE_BATTERY_LIFE = "0000180F-0000-1000-8000-00805F9B34FB"
const val SENSOR_MAIN_SERVICE = "41690000-7276-697A-466C-747253656E73"

/**
 * value defaults to an empty array. Of the factories, only those in Write pass bytes.
 */
class SensorCommand(val info: CommandInfo, val value: ByteArray = byteArrayOf()) {
    enum class Type {
        READ,
        WRITE,
        SUBSCRIBE
    }

    /**
     * Several entries share a characteristic and differ only by type. SENSOR_STATE, UUID and
     * CLEAR_TOKEN all use the token characteristic, and DATA_SAMPLE and SUBSCRIBE_DATA_SAMPLE
     * share the sample one.
     */
    enum class CommandInfo(
        val type: Type,
        val service: String,
        val characteristic: String
    ) {
        HARDWARE_FIRMWARE_VERSION(
            Type.READ,
            SENSOR_MAIN_SERVICE,
            CHARACTERISTIC_VERSION
        ),
        SENSOR_STATE(Type.READ, SENSOR_MAIN_SERVICE, CHARACTERISTIC_TOKEN),
        MAC_ADDRESS(Type.READ, SENSOR_MAIN_SERVICE, CHARACTERISTIC_MAC_ADDRESS),
        UPC(Type.READ, SENSOR_MAIN_SERVICE, CHARACTERISTIC_UPC),
        UUID(Type.WRITE, SENSOR_MAIN_SERVICE, CHARACTERISTIC_TOKEN),
        LOT_NUMBER(Type.READ, SENSOR_MAIN_SERVICE, CHARACTERISTIC_LOT_NUMBER),
        SKU(Type.READ, SENSOR_MAIN_SERVICE, CHARACTERISTIC_SKU),
        BATTERY(Type.READ, SERVICE_BATTERY_LIFE, CHARACTERISTIC_BATTERY_LEVEL),
        DATA_SAMPLE(Type.READ, SENSOR_MAIN_SERVICE, CHARACTERISTIC_DATA_SAMPLE),
        UNIX_TIME(Type.WRITE, SENSOR_MAIN_SERVICE, CHARACTERISTIC_UNIX_TIME),
        CLEAR_TOKEN(Type.WRITE, SENSOR_MAIN_SERVICE, CHARACTERISTIC_TOKEN),
        DELETE_SAMPLE(Type.WRITE, SENSOR_MAIN_SERVICE, CHARACTERISTIC_DELETE_SAMPLE),
        SUBSCRIBE_DATA_SAMPLE(
            Type.SUBSCRIBE,
            SENSOR_MAIN_SERVICE,
            CHARACTERISTIC_DATA_SAMPLE
        );

        /**
         * A SUBSCRIBE entry counts as neither read nor write by these two checks.
         */
        val isWriteCommand: Boolean
            get() = type == Type.WRITE

        val isReadCommand: Boolean
            get() = type == Type.READ

        companion object {
            /**
             * Returns the first entry, in declaration order, whose characteristic string converted
             * with toUUID equals the argument, and null for an unknown UUID. A shared
             * characteristic therefore resolves to the earliest entry: the token characteristic
             * gives SENSOR_STATE, never UUID or CLEAR_TOKEN, and the sample characteristic gives
             * DATA_SAMPLE.
             */
            fun ofCharacteristic(characteristic: java.util.UUID): CommandInfo? {
                return values().find { it.characteristic.toUUID() == characteristic }
            }
        }
    }

    object Read {
        fun createVersionCommand(): SensorCommand =
            SensorCommand(CommandInfo.HARDWARE_FIRMWARE_VERSION)

        fun createSensorStateCommand(): SensorCommand = SensorCommand(CommandInfo.SENSOR_STATE)

        fun createMacAddressCommand(): SensorCommand = SensorCommand(CommandInfo.MAC_ADDRESS)

        fun createUPCCommand(): SensorCommand = SensorCommand(CommandInfo.UPC)

        fun createLotNumberCommand(): SensorCommand = SensorCommand(CommandInfo.LOT_NUMBER)

        fun createSkuCommand(): SensorCommand = SensorCommand(CommandInfo.SKU)

        fun createBatteryLevelCommand(): SensorCommand = SensorCommand(CommandInfo.BATTERY)

        fun createDataSampleCommand(): SensorCommand = SensorCommand(CommandInfo.DATA_SAMPLE)
    }

    object Write {
        fun createUUIDCommand(value: ByteArray): SensorCommand =
            SensorCommand(CommandInfo.UUID, value)

        /**
         * Cuts at length / 2 and puts COMMAND_WRITE_D_1 in front before hex decoding. A 32-digit
         * token sends its first 16 digits. A 33-digit token also sends 16, leaving 17 for
         * createSecondHalfUUIDCommand.
         */
        fun createFirstHalfUUIDCommand(token: String): SensorCommand {
            val firstHalf = token.substring(0, token.length / 2)
            return createUUIDCommand("$COMMAND_WRITE_D_1$firstHalf".hexToByteArray())
        }

        /**
         * Takes everything from length / 2 onward, so the two halves always rejoin into the whole
         * token, with this half one digit longer when the length is odd.
         */
        fun createSecondHalfUUIDCommand(token: String): SensorCommand {
            val secondHalf = token.substring(token.length / 2)
            return createUUIDCommand("$COMMAND_WRITE_D_2$secondHalf".hexToByteArray())
        }

        fun createUnixTimeCommand(value: ByteArray): SensorCommand =
            SensorCommand(CommandInfo.UNIX_TIME, value)

        /**
         * The default array is decoded again on each call that leaves value out.
         */
        fun createClearToken(value: ByteArray = COMMAND_WRITE_D_CLEAR.hexToByteArray()): SensorCommand =
            SensorCommand(CommandInfo.CLEAR_TOKEN, value)

        fun createDeleteSampleCommand(value: ByteArray): SensorCommand =
            SensorCommand(CommandInfo.DELETE_SAMPLE, value)

        private const val COMMAND_WRITE_D_1 = "00001100"
        private const val COMMAND_WRITE_D_2 = "00001101"
        private const val COMMAND_WRITE_D_CLEAR = "0000220000000000000000000000000000000000"
    }

    object Subscribe {
        fun createSubscribeDataSampleCommand(): SensorCommand =
            SensorCommand(CommandInfo.SUBSCRIBE_DATA_SAMPLE)
    }
}
