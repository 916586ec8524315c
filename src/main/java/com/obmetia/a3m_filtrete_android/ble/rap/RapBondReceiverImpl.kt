/*
 * Listens for system bond-state broadcasts and turns each into a BondState passed to a single
 * registered callback. Registering stores the callback and registers this receiver with the
 * context for ACTION_BOND_STATE_CHANGED, and unregistering clears the callback and unregisters.
 * The stored callback doubles as the registration flag, so repeated register or unregister calls
 * do nothing. A second register call while registered keeps the first callback.
 */
package com.obmetia.a3m_filtrete_android.ble.rap

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.obmetia.lib.utils.extensions.log

class RapBondReceiverImpl(private val context: Context) : BroadcastReceiver(), RapBondReceiver {
    private var bondReceiver: ((BondState) -> Unit)? = null

    /**
     * Registration is inferred from a non-null callback, so the callback must be set and cleared
     * in step with the context registration.
     */
    private val receiverRegistered: Boolean
        get() = bondReceiver != null

    override fun registerBondReceiver(onBondStateReceived: (BondState) -> Unit) {
        if (!receiverRegistered) {
            log("Bond receiver registered")
            bondReceiver = onBondStateReceived
            val filter = IntentFilter().apply {
                addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            }
            context.registerReceiver(this, filter)
        }
    }

    override fun unregisterBondReceiver() {
        if (receiverRegistered) {
            log("Bond receiver unregistered")
            bondReceiver = null
            context.unregisterReceiver(this)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Missing extras default to BluetoothDevice.ERROR, which handleBondState maps to UNKNOWN.
        if (intent.action == BluetoothDevice.ACTION_BOND_STATE_CHANGED) handleBondState(
            intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR),
            intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR)
        )
    }

    private fun handleBondState(bondState: Int, previousBondState: Int) {
        val bondStateResult: BondState = when (bondState) {
            BluetoothDevice.BOND_NONE -> {
                // A drop to BOND_NONE straight from BOND_BONDING means the pairing attempt did not
                // complete; any other previous state means there is simply no bond.
                if (previousBondState == BluetoothDevice.BOND_BONDING) {
                    log("Device Bond failed!")
                    BondState.FAILED
                } else {
                    log("Device Bond doesn't exist!")
                    BondState.NONE
                }
            }
            BluetoothDevice.BOND_BONDING -> {
                log("Bonding initiated!")
                BondState.BONDING
            }
            BluetoothDevice.BOND_BONDED -> {
                log("Device is successfully Bonded!")
                BondState.BONDED
            }
            else -> {
                log("Some unknown error occurred during the Bond attempt!")
                BondState.UNKNOWN
            }
        }
        // A broadcast arriving after unregistering finds a null callback and is dropped.
        bondReceiver?.invoke(bondStateResult)
    }
}
