/*
 * Binds the presenter as a factory, so each activity receives a fresh instance.
 */
package com.obmetia.a3m_filtrete_android.feature.sharelocation

import org.koin.dsl.module

val shareLocationModule = module {

    factory<ShareLocationContract.Presenter> { (view: ShareLocationContract.View) ->
        ShareLocationPresenter(view, get(), get())
    }
}
