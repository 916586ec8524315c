package com.obmetia.a3m_filtrete_android.feature.main

/**
 * The key string matches the constant name.
 */
private const val RESET_ACTIVITY_INTENT_FLAG = "RESET_ACTIVITY_INTENT_FLAG"
