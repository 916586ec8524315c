package com.obmetia.lib.analytics.trigger

/**
 * IANA zone ID; its UTC offset shifts between -8 and -7 hours with daylight saving.
 */
private const val PACIFIC_TIME_ZONE = "America/Los_Angeles"
private const val TAG = "[MT]"
