package com.obmetia.a3m_filtrete_android.main

/**
 * Only two values; a when over this type must cover both.
 */
enum class DeviceType {
    INDOOR,
    OUTDOOR
}
