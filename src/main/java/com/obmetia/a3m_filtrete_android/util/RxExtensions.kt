/*
 * Adds a subscribe helper for Observables that filters each error: ApiBaseService.RefreshException
 * is diverted away from the caller, and every other error reaches the given onError, which by
 * default reports an OnErrorNotImplementedException to RxJavaPlugins.
 */
package com.obmetia.a3m_filtrete_android.util

import com.obmetia.a3m_filtrete_android.core.services.ApiBaseService
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

fun <T> Observable<T>.authenticatedSubscribe(onNext: (T) -> Unit, onError: (Throwable) -> Unit = { RxJavaPlugins.onError(OnErrorNotImplementedException(it)) }): Disposable =
        subscribe(Consumer(onNext), consumeLoginError(onError))

// Refresh failures go to the global RxJava error handler instead of the caller's onError
private fun consumeLoginError(onError: (Throwable) -> Unit): Consumer<Throwable> {
    return Consumer {
        if (it is ApiBaseService.RefreshException)
            // When no global handler is installed, the safe call skips accept and the refresh
            // error is dropped silently.
            RxJavaPlugins.getErrorHandler()?.accept(it)
        else
            onError.invoke(it)
    }
}
