/*
 * Registers Koin factories, so each injection builds a new preferences object and a presenter
 * wrapped around the view passed as a parameter.
 */
package com.obmetia.a3m_filtrete_android.feature.datagap

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val dataGapModule = module {
    factory<DataGapPreferences> { DataGapPreferencesImpl(androidContext()) }
    factory<DataGapContract.Presenter> { (view: DataGapContract.View) ->
        DataGapPresenter(get(), get(), view, get(), get())
    }
}
