/*
 * Maps each Bluetooth characteristic UUID read from a sensor to a handler that decodes its raw
 * bytes into fields of a Sensor. A caller picks the entry whose uuid matches and calls
 * writeDataValueOnSensorObj, so one Sensor is filled in step by step as reads arrive. The
 * top-level constants repeat many of the same UUIDs as plain strings. They also add the service
 * UUIDs, sample characteristics and two command strings.
 */
package com.obmetia.a3m_filtrete_android.model

import com.obmetia.a3m_filtrete_android.moduleble.SensorBatteryRepository
import com.obmetia.a3m_filtrete_android.util.toDecimal
import com.obmetia.a3m_filtrete_android.util.toHexString

import java.nio.charset.Charset

enum class SensorCharacteristic(val uuid: String) {
    /**
     * Besides updating the Sensor, this saves the level to SensorBatteryRepository under
     * sensor.macAddress. MAC_ADDRESS should therefore be applied first; otherwise the key is
     * whatever macAddress holds, which is empty by default.
     */
    BATTERY_LEVEL("00002A19-0000-1000-8000-00805F9B34FB") {
        override fun writeDataValueOnSensorObj(sensor: Sensor, dataValue: ByteArray) {
            sensor.batteryLevel = dataValue.toDecimal()
            SensorBatteryRepository.save(sensor.macAddress, sensor.batteryLevel)
        }
    },
    /**
     * The handlers for this descriptor, UNIX_TIME and SAMPLE_RATE are empty, so passing their
     * bytes leaves the Sensor unchanged.
     */
    CLIENT_CHARACTERISTIC_CONFIG("00002902-0000-1000-8000-00805F9B34FB") {
        override fun writeDataValueOnSensorObj(sensor: Sensor, dataValue: ByteArray) {
        }
    },
    /**
     * Builds the address from the raw bytes with ":" as the separator. The result becomes the key
     * that BATTERY_LEVEL saves under.
     */
    MAC_ADDRESS("41690001-7276-697A-466C-747253656E73") {
        override fun writeDataValueOnSensorObj(sensor: Sensor, dataValue: ByteArray) {
            sensor.macAddress = dataValue.toHexString(":")
        }
    },
    UNIX_TIME("41690002-7276-697A-466C-747253656E73") {
        override fun writeDataValueOnSensorObj(sensor: Sensor, dataValue: ByteArray) {
        }
    },
    SAMPLE_RATE("41690005-7276-697A-466C-747253656E73") {
        override fun writeDataValueOnSensorObj(sensor: Sensor, dataValue: ByteArray) {
        }
    },
    /**
     * Bytes are decoded with the platform default charset, which is UTF-8 on Android. SKU decodes
     * the same way.
     */
    UPC("41690008-7276-697A-466C-747253656E73") {
        override fun writeDataValueOnSensorObj(sensor: Sensor, dataValue: ByteArray) {
            sensor.upc = String(dataValue, Charset.defaultCharset())
        }
    },
    /**
     * Needs at least two bytes; with fewer, indexing throws ArrayIndexOutOfBoundsException.
     * Byte.toString gives a signed decimal, so bytes 0x02 and 0x0A yield "2" and "10", and 0xFF
     * yields "-1". LOT_NUMBER and TOKEN_CHARACTERISTIC follow the same rules.
     */
    VERSION("4169000C-7276-697A-466C-747253656E73") {
        override fun writeDataValueOnSensorObj(sensor: Sensor, dataValue: ByteArray) {
            sensor.hardwareVersion = dataValue[0].toString()
            sensor.firmwareVersion = dataValue[1].toString()
        }
    },
    LOT_NUMBER("4169000F-7276-697A-466C-747253656E73") {
        override fun writeDataValueOnSensorObj(sensor: Sensor, dataValue: ByteArray) {
            sensor.lotNumber = dataValue[0].toString()
            sensor.boxNumber = dataValue[1].toString()
        }
    },
    SKU("4169000E-7276-697A-466C-747253656E73") {
        override fun writeDataValueOnSensorObj(sensor: Sensor, dataValue: ByteArray) {
            sensor.sku = String(dataValue, Charset.defaultCharset())
        }
    },
    /**
     * The two bytes land in sensorState and tokenState. Sensor's isSensorAvailable, isSensorPaired
     * and isSensorLocked compare these against "0" and "1".
     */
    TOKEN_CHARACTERISTIC("4169000D-7276-697A-466C-747253656E73") {
        override fun writeDataValueOnSensorObj(sensor: Sensor, dataValue: ByteArray) {
            sensor.sensorState = dataValue[0].toString()
            sensor.tokenState = dataValue[1].toString()
        }
    };
    /**
     * Each entry overrides this to write the decoded bytes into the given Sensor in place; nothing
     * is returned.
     */
    abstract fun writeDataValueOnSensorObj(sensor: Sensor, dataValue: ByteArray)
}

/**
 * Custom service UUID. The characteristic UUIDs below share its suffix and differ only in the
 * first group.
 */
const val SERVICE_FILTER: String = "41690000-7276-697A-466C-747253656E73"

const val CHARACTERISTIC_MAC_ADDRESS: String = "41690001-7276-697A-466C-747253656E73"
const val CHARACTERISTIC_UNIX_TIME: String = "41690002-7276-697A-466C-747253656E73"
/**
 * CHARACTERISTIC_DATA_SAMPLE and CHARACTERISTIC_DELETE_SAMPLE have no SensorCharacteristic entry,
 * so no handler maps their bytes onto a Sensor.
 */
const val CHARACTERISTIC_DATA_SAMPLE: String = "41690003-7276-697A-466C-747253656E73"
const val CHARACTERISTIC_DELETE_SAMPLE: String = "41690004-7276-697A-466C-747253656E73"
const val CHARACTERISTIC_SAMPLE_RATE: String = "41690005-7276-697A-466C-747253656E73"
const val COMMAND_WRITE_D_1: String = "00001100"
const val COMMAND_WRITE_D_2: String = "00001101"

const val CHARACTERISTIC_UPC: String = "41690008-7276-697A-466C-747253656E73"
const val CHARACTERISTIC_VERSION: String = "4169000C-7276-697A-466C-747253656E73"
const val CHARACTERISTIC_TOKEN: String = "4169000D-7276-697A-466C-747253656E73"
const val CHARACTERISTIC_SKU: String = "4169000E-7276-697A-466C-747253656E73"
const val CHARACTERISTIC_LOT_NUMBER: String = "4169000F-7276-697A-466C-747253656E73"

/**
 * These are standard Bluetooth 16-bit UUIDs expanded onto the base UUID: 0x180F is the Battery
 * Service, 0x2A19 is Battery Level, and 0x2902 is the Client Characteristic Configuration
 * descriptor.
 */
const val CHARACTERISTIC_SERVICE_BATTERY_LIFE: String = "0000180F-0000-1000-8000-00805F9B34FB"
const val CHARACTERISTIC_BATTERY_LEVEL: String = "00002A19-0000-1000-8000-00805F9B34FB"

const val CLIENT_CHARACTERISTIC_CONFIG_STR: String = "00002902-0000-1000-8000-00805F9B34FB"
