/*
 * Declares which device kinds the user has and a set of new filter ids, each marked once and
 * consumed once when seen, plus a clear for all of it.
 */
package com.obmetia.a3m_filtrete_android.data.preferences

interface DevicePreferences {
    val hasRap: Boolean
    fun registerRapDevice(hasRap: Boolean)

    val hasIndoor: Boolean
    fun registerIndoorDevice(hasIndoor: Boolean)

    val hasOutdoor: Boolean
    fun registerOutdoorDevice(hasOutdoor: Boolean)

    val hasFilter: Boolean
    val hasSmartFilter: Boolean
    val firstFilterAdded: Boolean
    fun registerFilterDevice(hasFilter: Boolean, hasSmartFilter: Boolean = false)
    fun addNewFilter(filterId: String)
    fun consumeNewFilterSeen(filterId: String): Boolean

    fun clear()
}
