/*
 * Builds a FilterViewModel from a FilterDevice by copying five fields one to one.
 */
package com.obmetia.a3m_filtrete_android.filter.viewmodel

import com.obmetia.a3m_filtrete_android.model.FilterDevice

class FilterViewModelMapper {

    /**
     * isSelected keeps its default, so every mapped item starts unselected.
     */
    fun mapFilterViewModel(filterDevice: FilterDevice): FilterViewModel {
        return FilterViewModel(
                locationLabel = filterDevice.locationLabel,
                filterLabel = filterDevice.filterLabel,
                filterId = filterDevice.filterId,
                locationId = filterDevice.locationId,
                filterType = filterDevice.filterType
        )
    }
}
