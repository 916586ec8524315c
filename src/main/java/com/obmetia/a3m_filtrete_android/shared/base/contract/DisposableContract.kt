/*
 * Builds on the base contracts; presenters add dispose() for teardown.
 */
package com.obmetia.a3m_filtrete_android.shared.base.contract

interface DisposableContract {

    interface View : BaseContract.View

    interface Presenter : BaseContract.Presenter {
        fun dispose()
    }
}
