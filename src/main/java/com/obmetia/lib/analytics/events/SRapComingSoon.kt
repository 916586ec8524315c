/*
 * Holds the coming-soon learn-more event, which carries only its event type.
 */
package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes

sealed class SRapComingSoon {

    class LearnMore: Event(
        eventType = AnalyticsEventTypes.COMING_SOON_LEARN_MORE
    )

}
