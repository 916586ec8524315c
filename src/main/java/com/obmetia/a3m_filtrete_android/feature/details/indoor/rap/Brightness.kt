/*
 * Maps a purifier's light mode to one of three brightness levels and back. Each level carries a
 * drawable selector and a label string. Tapping cycles through the levels in the order ON, DIM,
 * OFF and then ON again.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap

import androidx.annotation.StringRes
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.enums.LightMode
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice

enum class Brightness(val imageRes: Int, @StringRes val textRes: Int) {
    ON(
        R.drawable.selector_brightness_control_high,
        R.string.rap_details_brightness_high
    ),
    DIM(
        R.drawable.selector_brightness_control_medium,
        R.string.rap_details_brightness_medium
    ),
    OFF(
        R.drawable.selector_brightness_control_off,
        R.string.rap_details_brightness_off
    );

    companion object {
        /**
         * A null device, or a light mode other than ON, OFF or DIM, falls back to ON, so callers
         * always get a level they can display.
         */
        fun getFromDevice(airPurifierDevice: AirPurifierDevice?): Brightness =
            when (airPurifierDevice?.lightMode) {
                LightMode.ON -> ON
                LightMode.OFF -> OFF
                LightMode.DIM -> DIM
                else -> ON
            }
    }

    fun getNextBrightness(): Brightness = when (this) {
        ON -> DIM
        DIM -> OFF
        OFF -> ON
    }

    fun toLightMode(): LightMode = when (this) {
        ON -> LightMode.ON
        OFF -> LightMode.OFF
        DIM -> LightMode.DIM
    }
}
