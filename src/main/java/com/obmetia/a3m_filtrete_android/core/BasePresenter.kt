/*
 * Tracks presenter RxJava subscriptions; destroy disposes them, and reset also starts afresh.
 */
package com.obmetia.a3m_filtrete_android.core

import io.reactivex.disposables.CompositeDisposable

abstract class BasePresenter {
    protected var disposables = CompositeDisposable()

    fun reset() {
        destroy()
        // A disposed composite would immediately dispose anything added later, so reset needs a
        // fresh one.
        disposables = CompositeDisposable()
    }

    fun destroy() {
        disposables.dispose()
    }
}
