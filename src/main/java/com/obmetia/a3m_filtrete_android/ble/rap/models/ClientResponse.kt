/*
 * Pairs a WirelessResponse with Ip addressing details, both declared non-null.
 */
package com.obmetia.a3m_filtrete_android.ble.rap.models

data class ClientResponse(
    val wireless: WirelessResponse,
    val ip: Ip
)
