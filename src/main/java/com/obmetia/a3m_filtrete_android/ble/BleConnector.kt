package com.obmetia.a3m_filtrete_android.ble

private const val AUTO_CONNECT_BLE = false
private const val RECONNECT_ERROR_ATTEMPTS_LIMIT = 2
/**
 * Two seconds, read as milliseconds.
 */
private const val DELAY_BETWEEN_RECONNECT_ATTEMPTS = 2000L
private const val UNKNOWN_BLE_ERROR = 133
