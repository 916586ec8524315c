package com.obmetia.a3m_filtrete_android.feature.details.shared.graph

/**
 * Duration of the animated background colour change.
 */
private const val BACKGROUND_COLOR_CHANGE_ANIMATION_MS = 150L
/**
 * Length of the haptic feedback.
 */
private const val HAPTIC_FEEDBACK_DURATION_MS = 200L
