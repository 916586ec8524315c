package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap

/**
 * Zero is the timer value used to mean the timer is disabled.
 */
const val VALUE_TO_DISABLED_TIMER = 0
