package com.obmetia.a3m_filtrete_android.addfilter.enumerator

import com.obmetia.a3m_filtrete_android.R

/**
 * Enum that represents the 2 types of flow while adding a filter
 */
enum class FlowType(val messageId: Int) {
    /**
     * Each flow supplies the string resource for the second line of the location heading.
     */
    SENSOR_FILTER_FLOW(R.string.location_heading_line_2_sensor),
    INDOOR_FILTER_FLOW(R.string.location_heading_line_2_indoor)
}
