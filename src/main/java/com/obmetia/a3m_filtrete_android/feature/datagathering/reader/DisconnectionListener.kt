/*
 * Names a sensor connection by MAC address and lets callers force it closed.
 */
package com.obmetia.a3m_filtrete_android.feature.datagathering.reader

interface DisconnectionListener {
    fun forceDisconnect(): Boolean
    val macAddress: String
}
