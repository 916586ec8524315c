package com.obmetia.lib.analytics.events

/**
 * Enum for the screen deep linked properties of the Alert Opened event.
 *
 * @param screenName the name of the screen that needs to be logged as an analytics property.
 * @param action the action that needs to be logged as an analytics property. Set null for all but the RAP_LEARN_MORE deep link.
 *
 * @see [AlertAction]
 */
enum class AlertDeepLinkScreen(
    val screenName: String,
    val action: AlertAction? = null
) {
    RAP_DETAILS("RAP details"),
    RAP_FILTER_LIFE("RAP filter life"),
    /**
     * This is the only screen with an action. Every other entry keeps the default null, so its
     * Opened event logs a null ACTION.
     */
    RAP_LEARN_MORE("RAP details learn more", AlertAction.CLEAN_PRE_FILTER),
    INDOOR("indoor"),
    OUTDOOR("outdoor"),
    FILTER("filter"),
    FFS("FFS")
}
