package com.obmetia.a3m_filtrete_android.data.cache

import com.obmetia.a3m_filtrete_android.data.cache.base.Cacheable
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType

/** Container for data related to the current selected device. */
data class SelectedDevice (
    val deviceType: DeviceType, //identifies the type of device
    val id: String // id of the selected device
): Cacheable
