/*
 * Registers Koin factories for the RAP details presenter and the RAP settings presenter. The
 * caller supplies each presenter's view (and, for details, the device id and serial number) as
 * parameters, and every other constructor argument is resolved by get() from the Koin container,
 * so Koin throws when it resolves a presenter whose dependencies have no definition there.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.di

import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.RapDetailsContract
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.RapDetailsPresenter
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.settings.RapSettingsContract
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.settings.RapSettingsPresenter
import org.koin.dsl.module

val rapDetailsModule = module {
    // Koin passes these values positionally from parametersOf, so callers must supply view,
    // deviceId and serialNumber in this order. Each injection builds a new presenter.
    factory<RapDetailsContract.Presenter> { (view: RapDetailsContract.View, deviceId: String, serialNumber: String) ->
        RapDetailsPresenter(
            view,
            deviceId,
            serialNumber,
            appPropertiesManager = get(),
            analyticsTrigger = get(),
            dashboardCacheHandler = get(),
            devicesManager = get(),
            appLifecycleObserver = get(),
            temperatureResourceFactory = get(),
            rapUpdatesTrigger = get(),
            indoorDeviceService = get(),
            indoorAirQualityDeviceDataRepository = get()
        )
    }

    // The settings presenter takes only its view from parametersOf, and, being a factory, each
    // injection builds a new instance.
    factory<RapSettingsContract.Presenter> { (view: RapSettingsContract.View) ->
        RapSettingsPresenter(
            view,
            dashboardCacheHandler = get(),
            analyticsTrigger = get()
        )
    }
}
