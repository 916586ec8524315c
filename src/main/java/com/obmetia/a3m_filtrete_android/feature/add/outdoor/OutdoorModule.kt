/*
 * Registers a Koin factory that builds a new AddOutdoorPresenter for each request, taking the view
 * as a parameter and resolving every other dependency from the container.
 */
package com.obmetia.a3m_filtrete_android.feature.add.outdoor

import org.koin.dsl.module

internal val outdoorModule = module {

    factory { (view: AddOutdoorContract.View) ->
        AddOutdoorPresenter(
            view = view,
            analyticsTrigger = get(),
            outdoorDeviceService = get(),
            userPreferences = get(),
            selectedDeviceCache = get(),
            dashboardResponseCache = get(),
            userRatingEventTracker = get()
        ) as AddOutdoorContract.Presenter
    }
}
