package com.obmetia.a3m_filtrete_android.feature.details.newfilter.p2r

/**
 * How long, in seconds, a label message stays displayed.
 */
private const val SHORT_DISPLAY_MESSAGE_SECONDS = 2L
private const val MEDIUM_DISPLAY_MESSAGE_SECONDS = 3L
private const val LONG_DISPLAY_MESSAGE_SECONDS = 7L
