/*
 * Declares a restartable one-shot timer that calls a listener or lambda after
 * timeOutInMilliseconds, which defaults to 240000 ms (four minutes).
 */
package com.obmetia.a3m_filtrete_android.shared.utils

private const val TIMEOUT_MS = 240000L // 4 min

interface TimeOutHandler {
    var timeOutInMilliseconds: Long

    fun startTimer(timeOutListener: TimeOutListener)
    fun startTimer(timeOutListener: TimeOutListener, timeOutInMilliseconds: Long = 240000)
    fun startTimer(timeOutListener: () -> Unit)
    fun stopTimer()
    fun isTimerStarted(): Boolean
}
