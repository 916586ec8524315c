/*
 * Passes system Bluetooth adapter state changes on to in-app listeners. register attaches a new
 * receiver for the adapter STATE_CHANGED action. onReceive checks the broadcast, reads the new
 * state and sends ACTION_BLUETOOTH_CHANGED through LocalBroadcastManager, with a boolean extra.
 */
package com.obmetia.a3m_filtrete_android.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obmetia.a3m_filtrete_android.core.ACTION_BLUETOOTH_CHANGED
import com.obmetia.a3m_filtrete_android.core.EXTRA_IS_BLUETOOTH_ON
import com.obmetia.a3m_filtrete_android.util.isCorrectBroadcast
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.util.logTerribleFailure

class BluetoothReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "[BSBR]"
        private const val ACTION = "android.bluetooth.adapter.action.STATE_CHANGED"
        /**
         * Annotated as needing API 26 or higher; returns whatever registerReceiver returns.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun register(context: Context) = context.registerReceiver(
            BluetoothReceiver(),
            IntentFilter(ACTION)
        )
    }

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    override fun onReceive(context: Context, intent: Intent?) {
        log("onReceive", TAG)

        // A broadcast that fails isCorrectBroadcast is logged and dropped before the intent is
        // read.
        if (!isCorrectBroadcast(context, intent, ACTION)) {
            logTerribleFailure("This is not the broadcast we're looking for", TAG)
            return
        }
        // A missing extra yields ERROR. Every state other than STATE_ON, including TURNING_ON and
        // ERROR, is sent as false.
        val state = intent!!.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
        val newIntent = Intent(ACTION_BLUETOOTH_CHANGED)
        newIntent.putExtra(EXTRA_IS_BLUETOOTH_ON, state == BluetoothAdapter.STATE_ON)
        LocalBroadcastManager.getInstance(context).sendBroadcast(newIntent)
    }
}
