/*
 * Defines analytics events for the RAP details screen: offline state, troubleshooting, support and
 * FAQ taps, and device controls. Every event passes a fixed event type and property pairs to
 * Event; the control events add an apiSuccess flag alongside the chosen setting.
 */
package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsProperties

sealed class RapDetails {
    class DeviceOffline : Event(
        eventType = AnalyticsEventTypes.DEVICE_OFFLINE,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
    )

    class DeviceOfflineTroubleshoot : Event(
        eventType = AnalyticsEventTypes.DEVICE_OFFLINE_TROUBLESHOOT,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
    )

    /**
     * The screen property is fixed to the RAP offline screen name, and pageNumber is passed
     * through unchanged.
     */
    class SupportCta(pageNumber: Int) : Event(
        eventType = AnalyticsEventTypes.SUPPORT_CTA,
        AnalyticsProperties.SCREEN to ScreenName.RAP_OFFLINE.value,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
        AnalyticsProperties.PAGE_NUMBER to pageNumber,
    )

    /**
     * Carries no DEVICE_TYPE, unlike the other events here.
     */
    class Faq : Event(
        eventType = AnalyticsEventTypes.FAQS_OPENED,
        AnalyticsProperties.SCREEN to ScreenName.RAP_OFFLINE.value,
    )

    /**
     * MODE is taken from Power.value; both the setting and apiSuccess come from the caller.
     */
    class PowerMode(
        power: Power,
        apiSuccess: Boolean
    ) : Event(
        eventType = AnalyticsEventTypes.POWER_MODE,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
        AnalyticsProperties.API_SUCCESS to apiSuccess,
        AnalyticsProperties.MODE to power.value,
    )

    class FanSpeed(
        fanSpeedValue: String,
        apiSuccess: Boolean
    ) : Event(
        eventType = AnalyticsEventTypes.FAN_SPEED,
        AnalyticsProperties.FAN_SPEED to fanSpeedValue,
        AnalyticsProperties.API_SUCCESS to apiSuccess,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
    )

    /**
     * The timer is sent as an Int, while fan speed and brightness are passed as strings.
     */
    class Timer(
        timer: Int,
        apiSuccess: Boolean
    ) : Event(
        eventType = AnalyticsEventTypes.TIMER,
        AnalyticsProperties.TIMER to timer,
        AnalyticsProperties.API_SUCCESS to apiSuccess,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
    )

    class Brightness(
        brightnessValue: String,
        apiSuccess: Boolean
    ) : Event(
        eventType = AnalyticsEventTypes.BRIGHTNESS,
        AnalyticsProperties.BRIGHTNESS to brightnessValue,
        AnalyticsProperties.API_SUCCESS to apiSuccess,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
    )

}
