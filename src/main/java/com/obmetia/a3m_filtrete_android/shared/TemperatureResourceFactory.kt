/*
 * Turns a Celsius reading into a display resource in the user's preferred unit. The preference is
 * read on every call, so a changed setting applies from the next call. Any unit other than Celsius
 * falls through to Fahrenheit.
 */
package com.obmetia.a3m_filtrete_android.shared

import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedTemperatureUnits

class TemperatureResourceFactory(private val userPreferences: UserPreferences) {
    fun createResource(temperatureInCelsius: Float): TemperatureResource =
        when (userPreferences.temperatureUnit) {
            is SupportedTemperatureUnits.CELSIUS -> TemperatureResource.Celsius(temperatureInCelsius.format())
            else -> {
                val temperatureInFahrenheit = SupportedTemperatureUnits.FAHRENHEIT.convertFromCelsius(temperatureInCelsius.toDouble())
                // toInt drops the fraction, so a converted 72.9 shows as 72, while the Celsius
                // branch keeps one decimal.
                TemperatureResource.Fahrenheit(temperatureInFahrenheit.toInt().toString())
            }
        }

    /**
     * Uses the default locale, so 21.46 becomes "21.5" or "21,5" depending on the device.
     */
    private fun Float.format() = "%.1f".format(this)
}
