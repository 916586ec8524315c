/*
 * Lists the FAQ table kinds, of which AQI is the only value.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore

enum class FaqTable {
    AQI
}
