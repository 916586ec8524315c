package com.obmetia.a3m_filtrete_android.feature.add.newdevice.replacement.model

import com.obmetia.a3m_filtrete_android.R

/**
 * This will represent the type of the filter, there are three supported (so far):
 * AIR_FILTER: Regular or barcode filter
 * SMART_AIR_FILTER: Smart filter
 * AIR_PURIFIER_FILTER: Barcode RAP filter
 */
enum class FilterGroup(val type: Int, val image: Int) {
    /**
     * type holds a string resource ID for the label, not a numeric code.
     */
    AIR_FILTER(R.string.filter_adapter_filter_type_barcode, R.drawable.ic_regular_filter_small),
    SMART_AIR_FILTER(R.string.filter_adapter_filter_type_smart, R.drawable.ic_smart_filter_small),
    /**
     * Uses the same icon as AIR_FILTER, so only the label tells these two apart.
     */
    AIR_PURIFIER_FILTER(
        R.string.filter_adapter_filter_type_barcode_rap,
        R.drawable.ic_regular_filter_small
    )
}
