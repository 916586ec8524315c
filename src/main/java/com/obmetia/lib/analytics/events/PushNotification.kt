/*
 * Defines the event recorded when a push notification is opened, carrying the deep-linked screen,
 * the device id and the elapsed time since the app was last opened.
 */
package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsPeopleProperties
import com.obmetia.lib.analytics.properties.AnalyticsProperties

/**
 * The elapsed time is keyed by an AnalyticsPeopleProperties constant, unlike the other two, which
 * use AnalyticsProperties keys.
 */
sealed class PushNotification {

    /**
     * This event is sent to the App's analytics providers when the push notification is opened
     */
    class PushNotificationOpened(
            screenDeepLink: String,
            deviceId: String,
            elapsedTimeSinceLastAppOpen: Long
    ) : Event(
            eventType = AnalyticsEventTypes.PUSH_NOTIFICATION_OPENED,
            AnalyticsProperties.PUSH_NOTIFICATION_OPENED_SCREEN_DEEPLINKED to screenDeepLink,
            AnalyticsProperties.PUSH_NOTIFICATION_DEVICE_ID to deviceId,
            AnalyticsPeopleProperties.TIME_SINCE_LAST_APP_OPEN to elapsedTimeSinceLastAppOpen
    )
}
