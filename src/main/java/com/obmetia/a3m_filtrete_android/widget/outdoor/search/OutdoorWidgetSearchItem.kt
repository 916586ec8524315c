/*
 * Pairs a display name with the coordinates loaded when the item is selected.
 */
package com.obmetia.a3m_filtrete_android.widget.outdoor.search

import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates

data class OutdoorWidgetSearchItem(
        val locationName: String,
        val coordinates: LocationCoordinates
)
