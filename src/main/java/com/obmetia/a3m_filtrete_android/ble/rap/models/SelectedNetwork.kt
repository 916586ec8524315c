/*
 * Pairs a mode string with a Client, and is nested under "network" by RapSelectedNetwork.
 */
package com.obmetia.a3m_filtrete_android.ble.rap.models

data class SelectedNetwork(
    val mode: String,
    val client: com.obmetia.a3m_filtrete_android.ble.rap.models.Client
)
