/*
 * Wraps a single Wireless value; ClientResponse also carries Ip details.
 */
package com.obmetia.a3m_filtrete_android.ble.rap.models

data class Client(
    val wireless: Wireless
)
