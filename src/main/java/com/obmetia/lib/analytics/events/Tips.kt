/*
 * Defines the tip-opened analytics event, which pairs the tip id and the way the tip was left as
 * two properties.
 */
package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes

sealed class Tips {
    class TipOpened(tipId: String, exitAction: ExitAction) : Event(AnalyticsEventTypes.TIP_OPENED,
        TipsProperties.TIP_ID to tipId,
        TipsProperties.EXIT_ACTION to exitAction.value) {

        /**
         * TipOpened passes the value string, not the constant name, as the exit action property.
         */
        enum class ExitAction(val value: String) {
            WEB_VIEW_CLOSE("Back to app"),
            BACKGROUNDED("Backgrounded")
        }
    }
}
