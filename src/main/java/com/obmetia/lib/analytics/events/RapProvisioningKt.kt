package com.obmetia.lib.analytics.events

/**
 * true maps to RAP_CHANGE_WIFI and false to RAP_PROVISIONING. The RAP provisioning events use
 * this.
 */
internal fun Boolean.toFlow() = if (this) Flow.RAP_CHANGE_WIFI.value else Flow.RAP_PROVISIONING.value
