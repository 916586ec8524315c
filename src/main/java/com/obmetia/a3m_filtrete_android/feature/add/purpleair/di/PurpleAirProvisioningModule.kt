/*
 * Declares a Koin module that supplies the PurpleAir add presenter, wiring the given view to
 * analytics and the shared dashboard cache.
 */
package com.obmetia.a3m_filtrete_android.feature.add.purpleair.di

import com.obmetia.a3m_filtrete_android.data.cache.DashboardResponseCache
import com.obmetia.a3m_filtrete_android.feature.add.purpleair.AddPurpleAirContract
import com.obmetia.a3m_filtrete_android.feature.add.purpleair.AddPurpleAirPresenter
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import org.koin.dsl.module

val purpleAirProvisioningModule = module {
    // Factory scope builds a new presenter on each request, and callers must supply the view
    // through parametersOf.
    factory<AddPurpleAirContract.Presenter> { (view: AddPurpleAirContract.View) ->
        AddPurpleAirPresenter(
            view = view,
            analyticsTrigger = get<AnalyticsTrigger>(),
            dashboardCache = get<DashboardResponseCache>()
        )
    }
}
