/*
 * Converts temperatures by going through Celsius: the source unit converts to Celsius, then the
 * target unit converts from it.
 */
package com.obmetia.a3m_filtrete_android.util.localisation

object SupportedTemperatureUnits {

    //MARK: - Convert
    fun convert(temperature: Double, to: MeasureUnit, from: MeasureUnit): Double = if (to == from) temperature else
        when (to) {
            // A Celsius target needs only the first step.
            CELSIUS -> from.convertToCelsius(temperature)
            else -> to.convertFromCelsius(from.convertToCelsius(temperature))
        }

    //MARK: - Measurement
    abstract class MeasureUnit {
        abstract fun convertFromCelsius(temperature: Double): Double
        abstract fun convertToCelsius(temperature: Double): Double
    }

    object CELSIUS : MeasureUnit() {
        override fun convertFromCelsius(temperature: Double) = temperature
        override fun convertToCelsius(temperature: Double) = temperature
    }

    object FAHRENHEIT : MeasureUnit() {
        /**
         * 100 °C gives 32 + 900 / 5 = 212 °F; temperature is a Double, so there is no integer
         * division.
         */
        override fun convertFromCelsius(temperature: Double) = 32 + 9 * temperature / 5
        /**
         * 212 °F gives 5 * 180 / 9 = 100 °C.
         */
        override fun convertToCelsius(temperature: Double) = 5 * (temperature - 32) / 9
    }
}
