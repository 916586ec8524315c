/*
 * Collects Rx subscriptions through the addToDisposables extension or its JVM-named wrapper.
 * dispose clears them while keeping the container usable, then calls the onDispose hook that
 * subclasses may override.
 */
package com.obmetia.a3m_filtrete_android.shared.base

import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class DisposablePresenter : DisposableContract.Presenter {
    private var disposables = CompositeDisposable()

    override fun dispose() {
        disposables.clear()
        onDispose()
    }

    open fun onDispose() {
    }

    fun Disposable.addToDisposables(): Disposable {
        disposables.add(this)
        return this
    }

    @JvmName("addDisposable")
    fun addToDisposables(disposable: Disposable): Disposable = disposable.addToDisposables()
}
