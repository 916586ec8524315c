/*
 * Defines screen-level events: a view with its session length, an FAQ opening and a reading-time
 * event.
 */
package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsProperties
import com.obmetia.lib.analytics.properties.ScreenNamePropertyValues

sealed class ScreenPage {

    /**
     * Only screenName is kept as a public property, so callers can read it back; it uses
     * ScreenNamePropertyValues, while FaqOpened takes the ScreenName enum.
     */
    class ScreenView(
        val screenName: ScreenNamePropertyValues,
        pageSessionLength: Long
    ) : Event(
        eventType = AnalyticsEventTypes.SCREEN_VIEW,
        AnalyticsProperties.SCREEN_VIEW_PAGE_NAME to screenName.value,
        AnalyticsProperties.SCREEN_VIEW_PAGE_SESSION_LENGTH to pageSessionLength
    )

    class FaqOpened(screenName: ScreenName) : Event(
        eventType = AnalyticsEventTypes.FAQS_OPENED,
        AnalyticsProperties.SCREEN to screenName.value
    )

    class ReadingTime(pageName: PageName): Event(
        eventType = AnalyticsEventTypes.INFO_READING_TIME,
        AnalyticsProperties.PAGE_NAME to pageName.value
    )
}
