package com.obmetia.a3m_filtrete_android.data.workers

import io.reactivex.disposables.CompositeDisposable

import org.koin.core.KoinComponent

/**
 *
 * A class modeled after the concept of a [androidx.work.Worker],
 * however is not meant to be directly scheduled, but rather handled
 * by a [ForegroundWorkerHandler].
 *
 */
abstract class ForegroundWorker : KoinComponent {

    var onWorkCompletedListener: ForegroundWorkerCompletedListener? = null
    var onWorkFailedListener: ForegroundWorkerFailedListener? = null

    /**
     * Instructs the worker to start.
     *
     * The given worker implements the needed [CompositeDisposable] to ensure
     * that any ongoing task can be cancelled.
     */
    abstract fun start()

    /**
     * Subclasses add their subscriptions here so that cancel() can dispose them all at once.
     */
    protected val disposables = CompositeDisposable()
    val isCancelled: Boolean
        get() = disposables.isDisposed

    /**
     * Cancels the worker. Note that some already initialized background tasks
     * might not be able to be instantly cancelled, so some work might still
     * take place.
     *
     * Subclasses that implement their own methods of cancelling work must also override
     * this method and cancel their work, as well as call `super.cancel()`, so that
     * the [CompositeDisposable] is cleared.
     *
     */
    open fun cancel() {
        // dispose() disposes every added subscription and marks the container as disposed,
        // so that isCancelled reports true.
        disposables.dispose()
        // Only the completion listener is detached; onWorkFailedListener stays set.
        onWorkCompletedListener = null
    }
}
