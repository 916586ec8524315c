/*
 * Each request builds a new SrapSetupPropertyPresenter for the view passed as a parameter, and
 * registers it as an observer of that view's lifecycle before returning it.
 */
package com.obmetia.a3m_filtrete_android.feature.ffs

import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

import org.koin.dsl.module

val srapUpdateModule = module {
    factory<SrapSetupPropertyContract.Presenter> { (view: SrapSetupPropertyContract.View) ->
        val trigger = get<AnalyticsTrigger>()
        val presenter = SrapSetupPropertyPresenter(view, trigger)
        view.lifecycle.addObserver(presenter)
        presenter
    }
}
