/*
 * Supplies the update step shared by air-quality card holders: it writes status, value and unit
 * into fixed child TextViews and builds the accessibility text. The AnimatedContent base lets
 * subclasses run this update at the midpoint of a fade.
 */
package com.obmetia.a3m_filtrete_android.shared.base

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obmetia.a3m_filtrete_android.R

abstract class AirQualityCardContentViewHolder : AnimatedContent() {
    protected open fun updateViews(
        view: View,
        status: String,
        value: Int,
        measureUnit: String,
        startColor: Int,
        endColor: Int
    ) {
        // Status and value take startColor, while the unit text keeps its layout color.
        view.findViewById<TextView>(R.id.textViewAirQualityStatus).setTextColor(startColor)
        view.findViewById<TextView>(R.id.textViewAirQualityValue).setTextColor(startColor)
        view.findViewById<TextView>(R.id.textViewAirQualityStatus).text = status
        view.findViewById<TextView>(R.id.textViewAirQualityValue).text = value.toString()
        view.findViewById<TextView>(R.id.textViewAirQualityMeasureUnit).text = measureUnit
        // The whole layout gets one spoken description combining status and value, so a screen
        // reader announces the card as a single item.
        view.findViewById<ConstraintLayout>(R.id.layoutAirQuality).contentDescription =
            view.resources.getString(R.string.air_quality_value_description, status, value)
    }

    fun applyAlphaToViews(alpha: Float, vararg views: View) {
        views.forEach { it.alpha = alpha }
    }
}
