package com.obmetia.a3m_filtrete_android.feature.add.rap.network.configure

/**
 * Argument key for the chosen network, prefixed with the fragment name to keep it distinct.
 */
internal const val ARGUMENT_KEY_SELECTED_NETWORK = "ConfigureNetworkFragment.NetworkSelected"
