/*
 * Declares the widget-added event as a singleton object carrying no properties.
 */
package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes

sealed class Widgets {
    object WidgetAdded : Event(AnalyticsEventTypes.WIDGET_ADDED)
}
