/*
 * Watches for location provider changes and passes the current on or off state of device location
 * to a single listener. The companion builds the receiver, attaches the listener and registers it
 * for PROVIDERS_CHANGED_ACTION. The caller keeps the returned receiver and hands it back to
 * unregisterLocationReceiver when done.
 */
package com.obmetia.a3m_filtrete_android.data.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import com.obmetia.a3m_filtrete_android.shared.extensions.isLocationModeOn
import com.obmetia.lib.utils.extensions.log

private const val TAG = "LocationChangedReceiver"

class LocationChangedReceiver : BroadcastReceiver() {
    /**
     * Set only by createAndRegisterLocationReceiver; an instance created any other way logs
     * changes but notifies no one.
     */
    private var listener: Listener? = null

    companion object {
        fun createAndRegisterLocationReceiver(
            context: Context,
            listener: Listener
        ): BroadcastReceiver {
            val receiver = LocationChangedReceiver().apply {
                this.listener = listener
            }

            val intentFilter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
            context.registerReceiver(receiver, intentFilter)
            return receiver
        }

        fun unregisterLocationReceiver(receiver: BroadcastReceiver?, context: Context) {
            // A null receiver is skipped, so callers may unregister before anything was
            // registered.
            if (receiver != null) context.unregisterReceiver(receiver)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // The action is matched case-insensitively, and the enabled state is read from the context
        // on every broadcast.
        if (action != null && action.equals(LocationManager.PROVIDERS_CHANGED_ACTION, ignoreCase = true)) {
            val isLocationEnabled = context.isLocationModeOn()
            log("Location Changed: $isLocationEnabled", TAG)
            listener?.onLocationChanged(isLocationEnabled)
        }
    }

    interface Listener {
        fun onLocationChanged(isEnabled: Boolean)
    }
}
