/*
 * Holds two optional network responses. Both are null by default and mutable, so callers can
 * assign them later.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.upload

import com.obmetia.a3m_filtrete_android.data.model.network.FilterResponse
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceUpdateResponse

data class RecoveryData(
    var filterResponse: FilterResponse? = null,
    var indoorRegisterDevice: IndoorDeviceUpdateResponse? = null,
)
