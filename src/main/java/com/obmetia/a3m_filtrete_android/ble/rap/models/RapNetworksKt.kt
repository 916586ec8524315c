package com.obmetia.a3m_filtrete_android.ble.rap.models

/**
 * Literal security type strings; String equality against them is case-sensitive.
 */
const val NETWORK_SECURITY_WEP = "wep"

const val NETWORK_SECURITY_ENTERPRISE = "wpa-enterprise"
