/*
 * Read-only view of the foreground/background state and its change stream.
 */
package com.obmetia.a3m_filtrete_android

import io.reactivex.Observable

interface AppLifecycleObserverContract {
    fun observeChanges(): Observable<AppLifecycleObserver.State>
    val state: AppLifecycleObserver.State
}
