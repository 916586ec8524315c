package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsProperties

/**
 * Class for Alert Opened event.
 *
 * @property Opened event to be logged when the user opens an alert.
 * @see [AlertDeepLinkScreen]
 * @see [AlertAction]
 */
sealed class AlertEvent {

    /**
     * The ACTION pair is always added, even when the screen has no action. For example,
     * RAP_DETAILS yields ACTION to null rather than leaving the key out.
     */
    class Opened(
        alertId: String,
        deviceId: String,
        deepLinkScreen: AlertDeepLinkScreen,
    ) : Event(
        eventType = AnalyticsEventTypes.ALERT_OPENED,
        properties = *arrayOf(
            AnalyticsProperties.OPEN_ALERT_ALERT_ID to alertId,
            AnalyticsProperties.OPEN_ALERT_DEVICE_ID to deviceId,
            AnalyticsProperties.OPEN_ALERT_SCREEN_DEEP_LINKED to deepLinkScreen.screenName,
            AnalyticsProperties.ACTION to deepLinkScreen.action?.actionName
        )
    )
}
