/*
 * Converts temperatures between Celsius and Fahrenheit by routing every conversion through
 * Celsius: each unit object maps its values to and from Celsius, and the companion's convert
 * chains those two steps. Unit strings match the constants below exactly, so a lowercase "c" or
 * "f" matches neither unit.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

const val CELSIUS_TEMPERATURE_UNIT = "C"
const val FAHRENHEIT_TEMPERATURE_UNIT = "F"

sealed class SupportedTemperatureUnits {

    abstract fun convertFromCelsius(value: Double): Double
    abstract fun convertToCelsius(value: Double): Double
    abstract fun isThisTemperatureUnit(unit: String): Boolean

    object CELSIUS : SupportedTemperatureUnits() {
        override fun isThisTemperatureUnit(unit: String) = unit == CELSIUS_TEMPERATURE_UNIT
        override fun convertFromCelsius(value: Double) = value
        override fun convertToCelsius(value: Double) = value
    }

    object FAHRENHEIT : SupportedTemperatureUnits() {
        override fun isThisTemperatureUnit(unit: String) = unit == FAHRENHEIT_TEMPERATURE_UNIT

        // To convert from Celsius to Fahrenheit, we multiply the Celsius value by 9/5, then add 32.
        override fun convertFromCelsius(value: Double) = 32 + (value * 9 / 5)

        // To convert from Fahrenheit to Celsius, we subtract 32, then multiply by 5/9.
        override fun convertToCelsius(value: Double) = (value - 32) * 5 / 9
    }

    companion object {
        fun convert(
            value: Double,
            from: SupportedTemperatureUnits,
            to: SupportedTemperatureUnits
        ): Double {
            // When both units are the same object, the input comes back unchanged and no
            // arithmetic is done.
            if (to == from) return value

            // Example: 212 F to C gives (212 - 32) * 5 / 9 = 100, and 100 C to F goes through the
            // else branch as 32 + 100 * 9 / 5 = 212.
            return if (to == CELSIUS) from.convertToCelsius(value)
            else to.convertFromCelsius(from.convertToCelsius(value))
        }
    }
}
