// Stands in for the smart filter's Bluetooth sensor: it keeps its versions, MAC address, UPC, lot, SKU (its making time), battery level, the token it was
// paired with and the samples it measured (oldest first). A phone reads these, presents or sets the token, writes the clock, and takes
// the samples one by one: it reads or is notified of the oldest with the count left, then deletes it.
package stubs.ble

import android.bluetooth.BluetoothGatt
import java.nio.ByteBuffer
import java.util.UUID

class SensorDevice(address: String, name: String, upc: String, token: String? = null, vararg samples: Sample) : BleDevice(address, name, MAIN) {
    /** A measurement: Unix seconds, pressure, temperature in degrees Celsius. */
    class Sample(val time: Long, val pressure: Int, val temperature: Float)

    val samples = samples.toMutableList()
    /** The token a phone paired the sensor with, as hex digits; null before pairing and after it is cleared. */
    var token = token?.uppercase(); private set
    private var firstHalf = ""
    private var presented = false

    init {
        service(MAIN, VERSION, TOKEN, MAC, UPC, LOT, SKU, DATA_SAMPLE, DELETE_SAMPLE, UNIX_TIME)
        service(BATTERY_SERVICE, BATTERY)
        this[VERSION] = byteArrayOf(3, 12)
        this[MAC] = address.split(":").map { it.toInt(16).toByte() }.toByteArray()
        this[UPC] = upc.toByteArray()
        this[LOT] = byteArrayOf(41, 7)
        this[SKU] = "20250314091500".toByteArray()
        this[BATTERY] = byteArrayOf(87)
        update()
    }

    override fun linked() {
        presented = false
        update()
    }

    /** Token writes carry 00 00 11 00 + the first half, 00 00 11 01 + the second half, or 00 00 22 00... to clear it. */
    override fun written(gatt: BluetoothGatt, uuid: UUID, value: ByteArray) {
        when (uuid) {
            TOKEN -> when (value[2].toInt() shl 8 or value[3].toInt()) {
                0x1100 -> firstHalf = hex(value)
                0x1101 -> (firstHalf + hex(value)).let { if (token == null || token == it) { token = it; presented = true } }
                0x2200 -> { token = null; presented = false }
            }
            DELETE_SAMPLE -> if (samples.isNotEmpty()) { samples.removeAt(0); notify(DATA_SAMPLE, oldest()) }
        }
        update()
    }

    /** The token state reads: a token is held, the token was presented on this link. */
    private fun update() {
        this[TOKEN] = byteArrayOf(if (token != null) 1 else 0, if (presented) 1 else 0)
        this[DATA_SAMPLE] = oldest()
    }

    /** 16 bytes, big-endian: samples left, Unix seconds, pressure, tenths of a degree; all zero when none is left. */
    private fun oldest(): ByteArray = ByteBuffer.allocate(16).apply {
        samples.firstOrNull()?.let { putInt(samples.size).putInt(it.time.toInt()).putInt(it.pressure).putInt(Math.round(it.temperature * 10)) }
    }.array()

    private fun hex(value: ByteArray) = value.drop(4).joinToString("") { "%02X".format(it) }

    companion object {
        val MAIN: UUID = UUID.fromString("41690000-7276-697A-466C-747253656E73")
        private val MAC = UUID.fromString("41690001-7276-697A-466C-747253656E73")
        private val UNIX_TIME = UUID.fromString("41690002-7276-697A-466C-747253656E73")
        private val DATA_SAMPLE = UUID.fromString("41690003-7276-697A-466C-747253656E73")
        private val DELETE_SAMPLE = UUID.fromString("41690004-7276-697A-466C-747253656E73")
        private val UPC = UUID.fromString("41690008-7276-697A-466C-747253656E73")
        private val VERSION = UUID.fromString("4169000C-7276-697A-466C-747253656E73")
        private val TOKEN = UUID.fromString("4169000D-7276-697A-466C-747253656E73")
        private val SKU = UUID.fromString("4169000E-7276-697A-466C-747253656E73")
        private val LOT = UUID.fromString("4169000F-7276-697A-466C-747253656E73")
        private val BATTERY_SERVICE = UUID.fromString("0000180F-0000-1000-8000-00805F9B34FB")
        private val BATTERY = UUID.fromString("00002A19-0000-1000-8000-00805F9B34FB")
    }
}
