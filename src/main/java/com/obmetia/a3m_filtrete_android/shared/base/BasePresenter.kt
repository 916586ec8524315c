/*
 * Keeps a presenter's RxJava subscriptions in a CompositeDisposable. destroy disposes them, and
 * reset disposes them and then swaps in a fresh container, because a disposed one disposes
 * anything added later.
 */
package com.obmetia.a3m_filtrete_android.shared.base

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract
import io.reactivex.disposables.CompositeDisposable

abstract class BasePresenter : BaseContract.Presenter {

    protected var disposables: CompositeDisposable = CompositeDisposable()

    fun reset() {
        destroy()
        disposables = CompositeDisposable()
    }

    fun destroy() {
        disposables.dispose()
    }
}
