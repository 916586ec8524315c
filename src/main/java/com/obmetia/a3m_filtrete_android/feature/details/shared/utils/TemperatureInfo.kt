package com.obmetia.a3m_filtrete_android.feature.details.shared.utils

import android.content.res.Resources
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedTemperatureUnits

/** A temperature given in Celsius, in [unit]; the unit's text; and the string id of the unit's spoken description. */
fun Resources.getTemperatureInfo(temperature: Float, unit: SupportedTemperatureUnits): Triple<Float, String, Int> =
    if (unit == SupportedTemperatureUnits.CELSIUS) Triple(temperature, getString(R.string.item_details_temperature_unit_celsius),
        R.string.item_details_temperature_unit_celsius_content_description)
    else Triple(unit.convertFromCelsius(temperature.toDouble()).toFloat(), getString(R.string.item_details_temperature_unit_fahrenheit),
        R.string.item_details_temperature_unit_fahrenheit_content_description)
