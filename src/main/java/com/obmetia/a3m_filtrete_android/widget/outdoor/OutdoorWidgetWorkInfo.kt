/*
 * Holds a widget's id, type name and optional coordinates; @Keep stops shrinking from removing or
 * renaming it.
 */
package com.obmetia.a3m_filtrete_android.widget.outdoor

import androidx.annotation.Keep
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates

@Keep
data class OutdoorWidgetWorkInfo(
    val widgetId: Int,
    val widgetTypeName: String,
    val coordinates: LocationCoordinates?
)
