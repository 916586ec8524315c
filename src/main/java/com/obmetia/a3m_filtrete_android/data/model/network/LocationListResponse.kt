/*
 * Wraps a list of property locations so that the whole list can be handled as one Cacheable value.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.cache.base.Cacheable
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.api.PropertyLocation

data class LocationListResponse(
    val locationsPropertyLocation: List<PropertyLocation>
) : Cacheable
