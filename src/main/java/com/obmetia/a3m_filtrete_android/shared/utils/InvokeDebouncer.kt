/*
 * Runs an action only if more than debounceIntervalMillis have passed since the last run: with
 * 200, it runs at 1000 and 1201 but skips 1200.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

import java.time.Clock

private const val DEFAULT_DEBOUNCE_MILLIS = 200L

class InvokeDebouncer(
    private val debounceIntervalMillis: Long = DEFAULT_DEBOUNCE_MILLIS,
    private val clock: Clock = Clock.systemUTC(),
) {
    private var lastActionTimestamp: Long = 0

    fun debounce(action: () -> Unit) {
        val now = clock.millis()

        if (now - lastActionTimestamp > debounceIntervalMillis) {
            action()
            lastActionTimestamp = now
        }
    }
}
