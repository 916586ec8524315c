/*
 * Holds a mutable list of FilterLocation items, empty by default.
 */
package com.obmetia.a3m_filtrete_android.core.repository

import com.obmetia.a3m_filtrete_android.model.FilterLocation

data class LocationRepository(
        val locations: MutableList<FilterLocation> = arrayListOf()
)
