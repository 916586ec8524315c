/*
 * Holds a mutable list of IndoorDevice items, empty by default.
 */
package com.obmetia.a3m_filtrete_android.core.repository

import com.obmetia.a3m_filtrete_android.model.IndoorDevice

data class IndoorDeviceRepository(
        val indoors: MutableList<IndoorDevice> = arrayListOf()
)
