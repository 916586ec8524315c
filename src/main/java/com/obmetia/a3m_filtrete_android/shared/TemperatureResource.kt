/*
 * Pairs a temperature's display number with its unit label and spoken unit description, so a view
 * can render both from one object. Each subclass fixes the two unit strings as resources, and only
 * the number text varies, formatted by whichever factory built it.
 */
package com.obmetia.a3m_filtrete_android.shared

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.utils.Text

sealed class TemperatureResource(
    val valueText: Text,
    val unitText: Text,
    val contentDescriptionText: Text
) {
    class Celsius(valueText: String) : TemperatureResource(
        Text.Simple(valueText),
        Text.Resource(R.string.item_details_temperature_unit_celsius),
        Text.Resource(R.string.item_details_temperature_unit_celsius_content_description)
    )

    class Fahrenheit(valueText: String) : TemperatureResource(
        Text.Simple(valueText),
        Text.Resource(R.string.item_details_temperature_unit_fahrenheit),
        Text.Resource(R.string.item_details_temperature_unit_fahrenheit_content_description)
    )
}
