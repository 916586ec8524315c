package com.obmetia.a3m_filtrete_android.shared.utils

interface TimeOutHandler {
    var timeOutInMilliseconds: Long

    fun startTimer(timeOutListener: TimeOutListener)
    /**
     * Default 240000 ms is 4 minutes.
     */
    fun startTimer(timeOutListener: TimeOutListener, timeOutInMilliseconds: Long = 240000)
    fun startTimer(timeOutListener: () -> Unit)
    fun stopTimer()
    fun isTimerStarted(): Boolean
}
