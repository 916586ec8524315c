// Stands in for the smart room air purifier's Bluetooth side: a public model number, and its own service where a bonded phone writes
// framed commands (AA BB, 4-digit length, 2-digit type, JSON without its braces, BB AA) and gets framed answers as notifications.
// It reports its serial, lists the Wi-Fi networks around it, joins the one a phone picks with that network's password, registers
// with the cloud once on Wi-Fi, and takes note when provisioning is complete. A write from a phone not bonded with it asks the
// phone's stack to pair (the user types the code the purifier shows); then the purifier ends the link.
package stubs.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID

class PurifierDevice(address: String, name: String, private val model: String, val serial: String, private val networks: Map<String, String>) :
    BleDevice(address, name, SERVICE) {
    /** The phone's stack pairing the phone with the purifier. */
    var pair: (BluetoothDevice) -> Unit = {}
    /** The network the purifier joined, and whether a phone completed provisioning. */
    var wifi: String? = null; private set
    var provisioned = false; private set
    private var frame = byteArrayOf()

    init {
        service(INFORMATION_SERVICE, MODEL)
        service(SERVICE, COMMAND, ANSWER)
        this[MODEL] = model.toByteArray()
    }

    override fun written(gatt: BluetoothGatt, uuid: UUID, value: ByteArray) {
        if (uuid != COMMAND) return
        if (gatt.device.bondState != BluetoothDevice.BOND_BONDED) {
            pair(gatt.device)
            drop()
            return
        }
        frame += value
        if (frame.size < 10 || frame[frame.size - 2] != END[0] || frame.last() != END[1]) return
        val type = String(frame, 6, 2).toInt()
        val message = JsonParser.parseString("{" + String(frame, 8, frame.size - 10) + "}").asJsonObject
        frame = byteArrayOf()
        answer(type, message)?.let { reply(type, it) }
    }

    private fun answer(type: Int, message: JsonObject): String? = when (type) {
        1 -> """{"Device Info":{"CommsVer":"2.1","RAPVer":"$model","SrNo":"$serial"}}"""
        2 -> networks.keys.mapIndexed { i, ssid ->
            """{"index":$i,"ssid":"$ssid","rssi":${-45 - 5 * i},"nw_type":"infra","security":"${if (networks[ssid]!!.isEmpty()) "none" else "wpa2-psk"}","channel":${1 + 5 * i}}"""
        }.joinToString(",", """{"ap_list":{"ap":[""", "]}}")
        3 -> message.getAsJsonObject("network").getAsJsonObject("client").getAsJsonObject("wireless").let { w ->
            val ssid = w.get("ssid").asString
            wifi = if (networks[ssid] == w.get("password").asString) ssid else null
            when {
                wifi != null -> """{"verification":{"APstatus":"success"}}"""
                ssid in networks -> """{"verification":{"APstatus":"failure","error_code":3}}"""
                else -> """{"verification":{"APstatus":"failure","error_code":2}}"""
            }
        }
        4 -> if (wifi != null) """{"dps":{"status":"success","error_code":0,"IOTHubInfo":{"HostName":"purifiers-hub","DeviceID":"purifier-$serial"}}}"""
        else """{"dps":{"status":"failure","error_code":1}}"""
        5 -> { provisioned = true; null }
        7 -> "{}"
        else -> null
    }

    /** Sends [json] as a frame of [type], in notifications of 20 bytes at most. */
    private fun reply(type: Int, json: String) {
        val body = json.substring(1, json.length - 1).toByteArray()
        val out = START + "%04d%02d".format(body.size + 10, type).toByteArray() + body + END
        out.toList().chunked(20).forEach { notify(ANSWER, it.toByteArray()) }
    }

    companion object {
        private val START = byteArrayOf(0xAA.toByte(), 0xBB.toByte())
        private val END = byteArrayOf(0xBB.toByte(), 0xAA.toByte())
        val SERVICE: UUID = UUID.fromString("F0001136-0451-4000-B000-000000000000")
        private val COMMAND = UUID.fromString("F0001137-0451-4000-B000-000000000000")
        private val ANSWER = UUID.fromString("F0001138-0451-4000-B000-000000000000")
        private val INFORMATION_SERVICE = UUID.fromString("0000180A-0000-1000-8000-00805F9B34FB")
        private val MODEL = UUID.fromString("00002A24-0000-1000-8000-00805F9B34FB")
    }
}
