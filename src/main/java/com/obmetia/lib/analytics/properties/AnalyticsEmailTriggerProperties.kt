/*
 * Maps each email-change trigger to the label held in value.
 */
package com.obmetia.lib.analytics.properties

enum class AnalyticsEmailTriggerProperties(val value: String) {
    CHANGE_EMAIL("Change email"),
    CHANGE_EMAIL_INCOMPLETE("Change email incomplete"),
}
