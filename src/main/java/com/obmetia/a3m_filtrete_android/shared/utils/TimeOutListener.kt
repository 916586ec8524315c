/*
 * Callback that TimeOutHandler calls when a started timeout elapses.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

interface TimeOutListener {
    fun onTimerExpired()
}
