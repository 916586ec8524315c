package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsProperties
import com.obmetia.lib.analytics.properties.ScreenNamePropertyValues

/**
 * Sealed Email class.
 *
 * Class with all email analytics events.
 */
sealed class Email {

    /**
     * Resend verify email event.
     */
    class ResendVerifyEmail : Event(eventType = AnalyticsEventTypes.RESEND)

    /**
     * Email change incomplete event with the screen viewed property value and the duration.
     *
     * @property screenViewed the screen viewed property value.
     * @property duration the duration.
     */
    data class EmailChangedIncomplete(val screenViewed: ScreenNamePropertyValues, val duration: Long) : Event(
        eventType = AnalyticsEventTypes.CHANGE_EMAIL_INCOMPLETE,
        properties = *arrayOf(
        AnalyticsProperties.SCREEN_VIEWED to screenViewed.value,
        AnalyticsProperties.DURATION to duration)
    )

    /**
     * Email Validated event with the status and the screen viewed property value.
     *
     * @property EmailValidated verify email validated event with the status of the validation and the screen viewed property value.
     */
    data class EmailValidated(val status: Boolean, val screenViewed: ScreenNamePropertyValues) : Event(
        eventType = AnalyticsEventTypes.EMAIL_VALIDATED,
        properties = *arrayOf(
            AnalyticsProperties.EMAIL_VALIDATED_STATUS to status,
            AnalyticsProperties.EMAIL_VALIDATED_SCREEN to screenViewed.value)
    )

}
