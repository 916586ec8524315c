/*
 * Sensor discovery states, each carrying its string form, such as "PowerCycled".
 */
package com.obmetia.a3m_filtrete_android.data.model.enums

enum class SensorFoundState(val state: String) {
    NEW("New"),
    DELETED("Deleted"),
    POWER_CYCLED("PowerCycled"),
    LOCKED("Locked")
}
