/*
 * Represents the purifier's fan setting as automatic mode or one of four manual speeds. The
 * setting is read from device state, turned into an update request for the indoor device service,
 * and mapped to an analytics speed value.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap

import com.obmetia.a3m_filtrete_android.data.model.enums.AutoMode
import com.obmetia.a3m_filtrete_android.data.model.network.UpdateIndoorRequest
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import com.obmetia.lib.analytics.events.FanSpeed

enum class Fan(val speed: Int) {
    AUTO(0),
    SPEED_1(1),
    SPEED_2(2),
    SPEED_3(3),
    SPEED_4(4);

    /**
     * AUTO sends only autoMode ON, with no fan speed. A manual speed sends its number without
     * touching autoMode; for example, SPEED_3 sends fanSpeed 3.
     */
    fun getUpdateIndoorRequest(deviceId: String) =
        when (this) {
            AUTO -> UpdateIndoorRequest(
                deviceId = deviceId,
                autoMode = AutoMode.ON,
            )
            else -> UpdateIndoorRequest(
                deviceId = deviceId,
                fanSpeed = speed,
            )
        }

    companion object {
        /**
         * Any speed other than 1 to 4 yields AUTO, including null and 0.
         */
        fun getBySpeed(speed: Int?) = when (speed) {
            SPEED_1.speed -> SPEED_1
            SPEED_2.speed -> SPEED_2
            SPEED_3.speed -> SPEED_3
            SPEED_4.speed -> SPEED_4
            else -> AUTO
        }

        fun getFromDevice(airPurifierDevice: AirPurifierDevice?): Fan =
            if (airPurifierDevice?.autoMode == AutoMode.ON) {
                AUTO
            } else {
                getBySpeed(airPurifierDevice?.fanSpeed)
            }
    }

    fun toAnalytics(): FanSpeed =
        when (this) {
            AUTO -> FanSpeed.AUTO
            SPEED_1 -> FanSpeed.FAN_SPEED_1
            SPEED_2 -> FanSpeed.FAN_SPEED_2
            SPEED_3 -> FanSpeed.FAN_SPEED_3
            SPEED_4 -> FanSpeed.FAN_SPEED_4
        }
}
