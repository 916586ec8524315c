// Stands in for a Bluetooth LE peripheral (the filter sensor, the purifier): its GATT services hold what a phone reads, what a phone
// writes reaches the device, and what happens on the link reaches the phone's callback later, on the main looper, as over the air.
package stubs.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.os.Handler
import android.os.Looper
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

abstract class BleDevice(val address: String, val name: String, private val advertised: UUID) {
    private val main = Handler(Looper.getMainLooper())
    val services = mutableListOf<BluetoothGattService>()
    private val subscribed = mutableSetOf<UUID>()
    private var phone: Pair<BluetoothGatt, BluetoothGattCallback>? = null

    /** What the device advertises: its service (a complete list of 128-bit UUIDs) and its name. */
    val advertisement: ByteArray
        get() = ByteBuffer.allocate(20 + name.length).order(ByteOrder.LITTLE_ENDIAN).put(17).put(7)
            .putLong(advertised.leastSignificantBits).putLong(advertised.mostSignificantBits)
            .put((name.length + 1).toByte()).put(9).put(name.toByteArray()).array()

    /** A service whose characteristics can each be read, written and subscribed to. */
    protected fun service(uuid: UUID, vararg characteristics: UUID) {
        services += BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            characteristics.forEach {
                addCharacteristic(BluetoothGattCharacteristic(it, READ_WRITE_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE)
                    .apply { addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIGURATION, BluetoothGattDescriptor.PERMISSION_WRITE)); value = byteArrayOf() })
            }
        }
    }

    private fun characteristic(uuid: UUID) = services.firstNotNullOf { it.getCharacteristic(uuid) }

    /** Sets what a read of [uuid] answers. */
    protected operator fun set(uuid: UUID, value: ByteArray) { characteristic(uuid).value = value }

    /** Sends [value] to the phone if it subscribed to [uuid]. */
    protected fun notify(uuid: UUID, value: ByteArray) {
        val (gatt, callback) = phone ?: return
        if (uuid in subscribed) later { characteristic(uuid).value = value; callback.onCharacteristicChanged(gatt, characteristic(uuid), value) }
    }

    /** The device ends the link. */
    protected fun drop() {
        val (gatt, callback) = phone ?: return
        phone = null
        later { callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED) }
    }

    /** The phone wrote [value] to [uuid] (the write is acknowledged first). */
    protected abstract fun written(gatt: BluetoothGatt, uuid: UUID, value: ByteArray)

    /** A new link from the phone: nothing is subscribed yet. */
    protected open fun linked() {}

    private fun later(block: () -> Unit) { main.post(block) }

    /** Opens a link with the phone's GATT client [gatt], whose app reports to [app]: returns the callback the client's stack calls. */
    fun link(gatt: BluetoothGatt, app: BluetoothGattCallback): BluetoothGattCallback {
        phone = gatt to app
        subscribed.clear()
        linked()
        return object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, state: Int) = later { app.onConnectionStateChange(g, status, state) }
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = later { app.onServicesDiscovered(g, status) }
            override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
                later { c.value = value; app.onCharacteristicRead(g, c, value, status) }
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                later { app.onCharacteristicWrite(g, c, status) }
                written(g, c.uuid, c.value)
            }
            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
                if (d.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) subscribed += d.characteristic.uuid
                later { app.onDescriptorWrite(g, d, status) }
            }
        }
    }

    companion object {
        private const val READ_WRITE_NOTIFY = BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or
            BluetoothGattCharacteristic.PROPERTY_NOTIFY
        private val CLIENT_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB")
    }
}
