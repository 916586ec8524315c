/*
 * Shared base for GATT clients that run queued commands of type C. Subclasses supply connection
 * and command dispatch, while this class keeps the queue, the in-progress flag, the last command,
 * the target address and the live BluetoothGatt handle as protected state for them. The 133
 * recovery needs macAddress set and gatt holding the current client, and it reschedules connectTo
 * on the main looper.
 */
package com.obmetia.a3m_filtrete_android.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import com.obmetia.lib.utils.extensions.log
import java.util.LinkedList
import java.util.Queue

private const val AUTO_CONNECT_BLE = false
private const val RECONNECT_ERROR_ATTEMPTS_LIMIT = 2
private const val DELAY_BETWEEN_RECONNECT_ATTEMPTS = 2000L
private const val UNKNOWN_BLE_ERROR = 133

/**
 * GATT client base: keeps the command queue and the connection state, and reconnects after error 133.
 */
abstract class BleConnector<C>(private val context: Context) : BluetoothGattCallback() {
    protected val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    protected val bluetoothAdapter: BluetoothAdapter = bluetoothManager.adapter
    protected val commandQueue: Queue<C> = LinkedList()
    protected var commandInProgress = false
    protected var lastCommandExecuted: C? = null
    protected var macAddress: String? = null
    /**
     * Counts consecutive 133 retries, and is reset to zero once the limit is reached or no address
     * is known, so the next failure cycle starts fresh.
     */
    protected var reconnectBleErrorsAttempts = 0
    protected var gatt: BluetoothGatt? = null

    abstract fun connectOrExecuteNextCommand(macAddress: String, reSubscribe: Boolean = false)

    abstract fun connectTo(macAddress: String)

    protected fun BluetoothDevice.connect(context: Context, callback: BluetoothGattCallback): BluetoothGatt? =
        connectGatt(context, AUTO_CONNECT_BLE, callback)

    protected fun logStatus(method: String, status: Int) = log("$method - status = $status")

    /**
     * Relies on the BluetoothProfile constants being contiguous, from STATE_DISCONNECTED (0) to
     * STATE_DISCONNECTING (3).
     */
    protected fun isKnownConnectionState(state: Int) = state in BluetoothProfile.STATE_DISCONNECTED..BluetoothProfile.STATE_DISCONNECTING

    /**
     * Error 133 on a disconnection closes the client and, up to the limit, connects again after a delay.
     * Returns true when it handled the status.
     */
    protected fun checkAndTreatUnknownError(status: Int, newState: Int): Boolean {
        if (status != UNKNOWN_BLE_ERROR || newState != BluetoothProfile.STATE_DISCONNECTED) return false
        val address = macAddress
        // With a limit of 2, the first two 133 disconnections each schedule a retry; the third
        // resets the counter and returns false, so the caller treats it as an ordinary
        // disconnection.
        if (address == null || reconnectBleErrorsAttempts >= RECONNECT_ERROR_ATTEMPTS_LIMIT) {
            reconnectBleErrorsAttempts = 0
            return false
        }
        reconnectBleErrorsAttempts++
        log("Unknown BLE error, reconnect attempt $reconnectBleErrorsAttempts")
        // The failed client is closed and dropped first, so no stale handle is still referenced
        // when the delayed connectTo runs.
        gatt?.close()
        gatt = null
        Handler(context.mainLooper).postDelayed({ connectTo(address) }, DELAY_BETWEEN_RECONNECT_ATTEMPTS)
        return true
    }
}
