package com.obmetia.a3m_filtrete_android.feature.alertsandtips.alerts

private const val INDOOR_DEVICE = "indoor"

private const val OUTDOOR_DEVICE = "outdoor"

/**
 * The FAQ question index to highlight for pre-filter help. It must match the FAQ's question order.
 */
private const val PRE_FILTER_HIGHLIGHT_QUESTION_INDEX = 7
