/*
 * Runs the timeout on a java.util.Timer, so the callback executes on that timer's background
 * thread rather than the caller's. Every startTimer overload leads into the lambda version, which
 * stops any running timer before it schedules a new one, so each handler has at most one pending
 * timeout.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

import java.util.Timer
import java.util.TimerTask

class TimeOutHandlerImpl(timeOutInMilliseconds: Long = 240000) : TimeOutHandler {
    override var timeOutInMilliseconds: Long = timeOutInMilliseconds
    private var timer: Timer? = null

    override fun isTimerStarted(): Boolean = timer != null

    override fun startTimer(timeOutListener: TimeOutListener) {
        startTimer { timeOutListener.onTimerExpired() }
    }

    /**
     * The new duration is stored, so later calls that pass no duration reuse it.
     */
    override fun startTimer(timeOutListener: TimeOutListener, timeOutInMilliseconds: Long) {
        this.timeOutInMilliseconds = timeOutInMilliseconds
        startTimer(timeOutListener)
    }

    override fun startTimer(timeOutListener: () -> Unit) {
        stopTimer()
        timer = Timer()

        timer?.run {
            schedule(object : TimerTask() {
                override fun run() {
                    timeOutListener()
                }
            }, timeOutInMilliseconds)
        }
    }

    override fun stopTimer() {
        timer?.apply {
            cancel()
            purge()
        }
        timer = null
    }
}
