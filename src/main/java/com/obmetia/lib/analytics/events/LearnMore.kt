/*
 * Defines the Learn More analytics events. Both send the screen's value under SCREEN, and the
 * question event also sends the opened question's index as an Int under QUESTION_OPENED.
 */
package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsProperties

sealed class LearnMore {
    class QuestionOpened(
        questionIndex: Int,
        screenName: ScreenName
    ) : Event(
        AnalyticsEventTypes.LEARN_MORE_QUESTION_OPENED,
        AnalyticsProperties.QUESTION_OPENED to questionIndex,
        AnalyticsProperties.SCREEN to screenName.value
    )

    class ScreenOpened(screenName: ScreenName) : Event(
        AnalyticsEventTypes.LEARN_MORE_PAGE_IS_OPENED,
        AnalyticsProperties.SCREEN to screenName.value
    )
}
