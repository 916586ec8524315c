package com.obmetia.lib.analytics.events

/**
 * Enum for the action parameter of the Alert Opened event.
 * To be used only if the Alert Deep Linked Screen is "RAP Details Learn more".
 *
 * @see [AlertDeepLinkScreen]
 */
enum class AlertAction(val actionName: String) {
    /**
     * actionName is the logged text; only RAP_LEARN_MORE supplies an action.
     */
    CLEAN_PRE_FILTER("Clean pre-filter")
}
