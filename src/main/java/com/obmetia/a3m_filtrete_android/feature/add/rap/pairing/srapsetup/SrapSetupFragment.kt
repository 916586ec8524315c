package com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.srapsetup

/**
 * This is a character offset into the help text. It must change whenever that text changes.
 */
private const val HYPERLINK_TEXT_START_INDEX = 101
private const val FADE_ANIMATION_TIME_MILLIS = 200L
