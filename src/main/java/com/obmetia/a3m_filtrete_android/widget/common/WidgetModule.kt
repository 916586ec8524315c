/*
 * Registers the Koin dependency-injection definitions used by the app widget code. Six API service
 * interfaces are bound as singletons under one widget qualifier, each built with the same appId.
 * The repository, mapper, preferences, temperature resource factory, analytics and presenters are
 * factories, so each lookup builds a new object. The repository pulls in the qualified services
 * plus a separately named device factory, and the presenters pull in the repository. Callers must
 * pass each presenter its view, and for the indoor and filter-config presenters also the widget
 * id, as injection parameters.
 */
package com.obmetia.a3m_filtrete_android.widget.common

import com.obmetia.a3m_filtrete_android.data.api.AppPropertiesService
import com.obmetia.a3m_filtrete_android.data.api.AppPropertiesServiceImpl
import com.obmetia.a3m_filtrete_android.data.api.DeviceListService
import com.obmetia.a3m_filtrete_android.data.api.DeviceListServiceImpl
import com.obmetia.a3m_filtrete_android.data.api.FilterService
import com.obmetia.a3m_filtrete_android.data.api.FilterServiceImpl
import com.obmetia.a3m_filtrete_android.data.api.IndoorAirQualityDeviceDataService
import com.obmetia.a3m_filtrete_android.data.api.IndoorAirQualityDeviceDataServiceImpl
import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceServiceImpl
import com.obmetia.a3m_filtrete_android.data.api.OutdoorDeviceService
import com.obmetia.a3m_filtrete_android.data.api.OutdoorDeviceServiceImpl
import com.obmetia.a3m_filtrete_android.shared.WidgetTemperatureResourceFactory
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_OUTDOOR_PLACES_FACTORY
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_WIDGET
import com.obmetia.a3m_filtrete_android.widget.filter.config.FilterWidgetConfigContract
import com.obmetia.a3m_filtrete_android.widget.filter.config.FilterWidgetConfigPresenter
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetContract
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetPresenter
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetContract
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetPresenter
import com.obmetia.a3m_filtrete_android.widget.outdoor.search.OutdoorWidgetSearchContract
import com.obmetia.a3m_filtrete_android.widget.outdoor.search.OutdoorWidgetSearchPresenter
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Definitions are only recorded here and resolved lazily at lookup, so their order inside this
 * block does not matter.
 */
val widgetModule = module {
    // The same qualifier object is used both to register the services and to fetch them in the
    // repository. A get without it would look for an unqualified definition of the type instead.
    val widgetQualifier = named(NAMED_DI_WIDGET)
    // A single is created on first request and then reused within the Koin container, so every
    // repository built below shares these service instances.
    single<DeviceListService>(qualifier = widgetQualifier) {
        DeviceListServiceImpl(
            appId = "mobileWidget"
        )
    }

    single<OutdoorDeviceService>(qualifier = widgetQualifier) {
        OutdoorDeviceServiceImpl(
            appId = "mobileWidget",
        )
    }

    single<IndoorDeviceService>(qualifier = widgetQualifier) {
        IndoorDeviceServiceImpl(
            appId = "mobileWidget",
        )
    }

    single<FilterService>(qualifier = widgetQualifier) {
        FilterServiceImpl(
            appId = "mobileWidget",
        )
    }

    single<IndoorAirQualityDeviceDataService>(qualifier = widgetQualifier) {
        IndoorAirQualityDeviceDataServiceImpl(
            appId = "mobileWidget"
        )
    }

    single<AppPropertiesService>(qualifier = widgetQualifier) {
        AppPropertiesServiceImpl(
            appId = "mobileWidget"
        )
    }

    // The view is destructured from the parameters supplied at injection time; resolving this
    // presenter without one fails when the definition runs.
    factory<OutdoorWidgetContract.Presenter> { (view: OutdoorWidgetContract.View) ->
        OutdoorWidgetPresenter(
            view = view,
            credentialsManager = get(),
            widgetDataRepository = get(),
            appPropertiesManager = get(),
            temperatureFactory = get(),
            workManager = get(),
            widgetAnalytics = get()
        )
    }
    factory<OutdoorWidgetSearchContract.Presenter> { (view: OutdoorWidgetSearchContract.View) ->
        OutdoorWidgetSearchPresenter(
            view = view,
            widgetDataRepository = get(),
            appPropertiesManager = get(),
            workManager = get(),
            temperatureFactory = get(),
        )
    }

    // Parameters are read by position: the view first, then the Int widget id. Passing them in
    // another order fails the cast inside the definition.
    factory<FilterWidgetConfigContract.Presenter> { (view: FilterWidgetConfigContract.View, appWidgetId: Int) ->
        FilterWidgetConfigPresenter(
            view = view,
            widgetId = appWidgetId,
            credentialsManager = get(),
            widgetDataRepository = get(),
            connectivityProvider = get(),
            widgetAnalytics = get()
        )
    }

    factory<IndoorWidgetContract.Presenter> { (view: IndoorWidgetContract.View, appWidgetId: Int) ->
        IndoorWidgetPresenter(
            view = view,
            widgetId = appWidgetId,
            credentialsManager = get(),
            connectivityProvider = get(),
            widgetDataRepository = get(),
            workManager = get(),
            widgetAnalytics = get()
        )
    }

    // As a factory, each presenter and each WidgetAnalytics gets its own repository, while the
    // underlying services stay shared. The device factory is looked up under
    // NAMED_DI_DEVICE_OUTDOOR_PLACES_FACTORY, not the widget qualifier.
    factory<WidgetDataRepository> {
        WidgetDataRepositoryImpl(
            outdoorDeviceService = get(qualifier = widgetQualifier),
            indoorAirQualityDeviceService = get(qualifier = widgetQualifier),
            indoorDeviceService = get(qualifier = widgetQualifier),
            deviceListService = get(qualifier = widgetQualifier),
            filterService = get(qualifier = widgetQualifier),
            deviceFactory = get(
                qualifier = named(name = NAMED_DI_DEVICE_OUTDOOR_PLACES_FACTORY)
            ),
            widgetDataMapper = get(),
            locationProvider = get(),
            widgetPreferences = get()
        )
    }

    factory<WidgetDataMapper> {
        WidgetDataMapperImpl(
            temperatureFactory = get(),
            appPropertiesManager = get()
        )
    }

    // androidContext() only resolves if Koin was started with an Android context; otherwise this
    // definition throws at lookup.
    factory<WidgetPreferences> {
        WidgetPreferencesImpl(context = androidContext())
    }
    // With no explicit type argument, this is bound to the concrete
    // WidgetTemperatureResourceFactory class, which is the type the temperatureFactory parameters
    // above resolve.
    factory { WidgetTemperatureResourceFactory(userPreferences = get()) }

    // Because WidgetAnalytics asks for WidgetDataRepository, each analytics instance also triggers
    // a new repository through the factory above.
    factory {
        WidgetAnalytics(
            analyticsTrigger = get(),
            widgetDataRepository = get(),
        )
    }
}
