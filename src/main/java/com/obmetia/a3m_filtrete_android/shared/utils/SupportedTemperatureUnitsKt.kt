@file:JvmName("SupportedTemperatureUnitsKt")

package com.obmetia.a3m_filtrete_android.shared.utils

/**
 * isThisTemperatureUnit compares against these case-sensitively.
 */
const val CELSIUS_TEMPERATURE_UNIT = "C"
const val FAHRENHEIT_TEMPERATURE_UNIT = "F"
