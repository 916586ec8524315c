/*
 * Shared log tag, and a Bluetooth check that is false without an adapter.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

import android.bluetooth.BluetoothAdapter

const val TAG = "[BLE]"

val isBluetoothEnabled: Boolean
    get() = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
