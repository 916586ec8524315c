package com.obmetia.a3m_filtrete_android.feature.hvacpro.enroll

/**
 * Five-digit code. Digit field tags start at 1, not 0. Duration is in milliseconds.
 */
private const val CODE_SIZE = 5
private const val FIRST_CODE_DIGIT_TAG = 1

private const val ANIMATION_DURATION = 200L
