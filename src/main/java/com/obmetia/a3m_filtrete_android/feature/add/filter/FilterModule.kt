/*
 * Registers Koin bindings for the filter feature: one shared FilterAnalyticsHandler built from an
 * analytics trigger and device preferences, and a presenter factory for the smart air filter
 * explanation screen.
 */
package com.obmetia.a3m_filtrete_android.feature.add.filter

import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.feature.add.filter.about.WhatIsASmartAirFilterContract
import com.obmetia.a3m_filtrete_android.feature.add.filter.about.WhatIsASmartAirFilterPresenter
import com.obmetia.a3m_filtrete_android.feature.add.property.success.FilterAnalyticsHandler
import com.obmetia.a3m_filtrete_android.feature.add.property.success.FilterAnalyticsHandlerImpl
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

import org.koin.dsl.module

val filterModule = module {
    single<FilterAnalyticsHandler> {
        FilterAnalyticsHandlerImpl(
            analyticsTrigger = get<AnalyticsTrigger>(),
            devicePreferences = get<DevicePreferences>()
        )
    }
    // Each injection creates a new presenter. The caller must pass its view as the first
    // parameter, for example via parametersOf(this).
    factory<WhatIsASmartAirFilterContract.Presenter> { (view: WhatIsASmartAirFilterContract.View) ->
        WhatIsASmartAirFilterPresenter(view)
    }
}
