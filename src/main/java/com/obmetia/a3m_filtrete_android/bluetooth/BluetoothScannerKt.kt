@file:JvmName("BluetoothScannerKt")

package com.obmetia.a3m_filtrete_android.bluetooth

import android.bluetooth.le.ScanSettings

/**
 * Any value other than the two named types maps to MATCH_LOST.
 */
internal fun Int.toCallbackType() = when (this) {
    ScanSettings.CALLBACK_TYPE_ALL_MATCHES -> "CALLBACK_TYPE_ALL_MATCHES"
    ScanSettings.CALLBACK_TYPE_FIRST_MATCH -> "CALLBACK_TYPE_FIRST_MATCH"
    else -> "CALLBACK_TYPE_MATCH_LOST"
}
