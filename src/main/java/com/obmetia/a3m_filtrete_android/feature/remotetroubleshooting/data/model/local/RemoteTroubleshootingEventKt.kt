package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.model.local

/**
 * The number of trailing characters kept from each MAC address in log lines.
 */
internal const val MAC_ADDRESS_FORMAT_SIZE = 5
