package com.obmetia.a3m_filtrete_android.ble.rap

/**
 * Exposes the release method and the read-only state of the connector
 */
interface RapBleConnectorRelease {
    val hasMacAddressRegistered: Boolean
    /**
     * abort defaults to false, so a plain release() does not abort.
     */
    fun release(abort: Boolean = false)
}
