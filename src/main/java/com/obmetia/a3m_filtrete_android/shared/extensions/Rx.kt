/*
 * Retries a failing Single or Completable after a fixed delay. Both share one helper that turns
 * each error into either a timer signal or a final error.
 */
package com.obmetia.a3m_filtrete_android.shared.extensions

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Resubscribes up to [retries] times, waiting [delay] before each try; the last error passes on.
 */
fun <T> Single<T>.retryWithDelay(retries: Int, delay: Long, timeUnit: TimeUnit): Single<T> =
    retryWhen { it.delayedRetries(retries, delay, timeUnit) }

fun Completable.retryWithDelay(retries: Int, delay: Long, timeUnit: TimeUnit): Completable =
    retryWhen { it.delayedRetries(retries, delay, timeUnit) }

private fun Flowable<Throwable>.delayedRetries(retries: Int, delay: Long, timeUnit: TimeUnit): Flowable<Long> {
    // The counter is created for each subscription; with retries of 2, the source is resubscribed
    // twice and the third error passes through.
    var attempts = 0
    return flatMap { error -> if (++attempts > retries) Flowable.error(error) else Flowable.timer(delay, timeUnit) }
}
