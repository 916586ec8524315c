/*
 * Makes the same preference-driven unit choice as TemperatureResourceFactory but shows whole
 * numbers in both units. Any non-Celsius unit falls back to Fahrenheit. toInt truncates toward
 * zero, so 21.9 shows as 21 and -0.5 as 0.
 */
package com.obmetia.a3m_filtrete_android.shared

import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedTemperatureUnits

class WidgetTemperatureResourceFactory(private val userPreferences: UserPreferences) {
    fun createResource(temperatureInCelsius: Float): TemperatureResource =
        when (userPreferences.temperatureUnit) {
            is SupportedTemperatureUnits.CELSIUS -> TemperatureResource.Celsius(temperatureInCelsius.toInt().toString())
            else -> {
                val temperatureInFahrenheit = SupportedTemperatureUnits.FAHRENHEIT.convertFromCelsius(temperatureInCelsius.toDouble())
                TemperatureResource.Fahrenheit(temperatureInFahrenheit.toInt().toString())
            }
        }
}
