/*
 * Response model whose single Verification maps to the "verification" key by Gson's default
 * naming.
 */
package com.obmetia.a3m_filtrete_android.ble.rap.models

data class RapSelectedNetworkResponse(
    val verification: Verification
)
