/*
 * Declares the id and the display text that every cacheable device exposes, plus a lookup by id
 * over a list of devices.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.model.contract

import com.obmetia.a3m_filtrete_android.data.cache.base.Cacheable

interface Device : Cacheable {
    val deviceId: String?
    val title: String
    val subtitle: String
}

/**
 * Returns true when any device's deviceId equals id. An empty list gives false, and a device with
 * a null deviceId never matches.
 */
fun List<Device>.containsId(id: String): Boolean {
    return any {
        it.deviceId == id
    }
}
