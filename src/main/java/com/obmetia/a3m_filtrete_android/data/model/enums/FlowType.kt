/*
 * Setup flow kinds, each tied to the string resource for its location heading.
 */
package com.obmetia.a3m_filtrete_android.data.model.enums

import com.obmetia.a3m_filtrete_android.R

enum class FlowType(val messageId: Int) {
    SENSOR_FILTER_FLOW(R.string.location_heading_line_2_sensor),
    INDOOR_FILTER_FLOW(R.string.location_heading_line_2_indoor)
}
