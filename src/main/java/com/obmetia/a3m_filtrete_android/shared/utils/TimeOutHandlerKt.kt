@file:JvmName("TimeOutHandlerKt")

package com.obmetia.a3m_filtrete_android.shared.utils

/**
 * 4 × 60 × 1000 = 240000, the same as the default timeout in TimeOutHandler.
 */
private const val TIMEOUT_MS = 240000L // 4 min
