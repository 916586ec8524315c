/*
 * Registers Koin factories for the PurpleAir details and settings presenters, so every injection
 * builds a new presenter. The view and ids come from the caller as injection parameters, and all
 * other collaborators are resolved from the Koin graph with get().
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.purpleair.di

import com.obmetia.a3m_filtrete_android.feature.details.indoor.purpleair.PurpleAirDetailsContract
import com.obmetia.a3m_filtrete_android.feature.details.indoor.purpleair.PurpleAirDetailsPresenter
import com.obmetia.a3m_filtrete_android.feature.details.indoor.purpleair.settings.PurpleAirSettingsContract
import com.obmetia.a3m_filtrete_android.feature.details.indoor.purpleair.settings.PurpleAirSettingsPresenter
import org.koin.core.module.Module
import org.koin.dsl.module

val purpleAirDetailsModule: Module = module {

    // Callers must pass the parameters in the order view, deviceId, sensorId. Here sensorId is
    // non-null, even though the presenter's constructor accepts null.
    factory<PurpleAirDetailsContract.Presenter> { (view: PurpleAirDetailsContract.View, deviceId: String, sensorId: String) ->
        PurpleAirDetailsPresenter(
            view = view,
            deviceId = deviceId,
            sensorId = sensorId,
            dashboardCacheHandler = get(),
            appPropertiesManager = get(),
            analyticsTrigger = get(),
            temperatureResourceFactory = get(),
            devicesManager = get(),
            indoorAirQualityDeviceDataRepository = get()
        )
    }

    // Only the view is supplied by the caller; the settings presenter takes no device ids.
    factory<PurpleAirSettingsContract.Presenter> { (view: PurpleAirSettingsContract.View) ->
        PurpleAirSettingsPresenter(
            view = view,
            dashboardCacheHandler = get(),
            analyticsTrigger = get(),
            indoorDeviceService = get()
        )
    }

}
