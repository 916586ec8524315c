/*
 * Declares the Koin dependency graph for the device details screens. The sensor status provider,
 * the broadcast receiver, the cache update handler and the stats decorators are singles, shared
 * within the Koin container. Presenters, chart decorators and view factories are factories,
 * rebuilt on every request. A screen passes its view and screen data as positional parameters when
 * it resolves a presenter, and every other constructor argument is looked up by type. Definitions
 * given as separate function values are registered under the type that value returns, and the
 * chart decorators are told apart by named qualifiers.
 */
package com.obmetia.a3m_filtrete_android.feature.details

import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse
import com.obmetia.a3m_filtrete_android.data.receiver.SensorDataChangedBroadcastReceiver
import com.obmetia.a3m_filtrete_android.feature.details.filter.sensorstatus.SensorStatusProvider
import com.obmetia.a3m_filtrete_android.feature.details.filter.sensorstatus.SensorStatusProviderImpl
import com.obmetia.a3m_filtrete_android.feature.details.indoor.IndoorDataChartDecorator
import com.obmetia.a3m_filtrete_android.feature.details.indoor.IndoorDataStatsDecorator
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.FilterLifeComponentContract
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapFilterInformationContract
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.manage.ManageRapContract
import com.obmetia.a3m_filtrete_android.feature.details.indoor.speck.SpeckDetailsContract
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.NewFilterDetailsContract
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.p2r.SmartFilterPullToRefreshPresenter
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.IndoorOfflineDeviceInfo
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.OfflineHelperBottomSheetContract
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.OfflineHelperBottomSheetPresenter
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager.OfflineHelperCarouselPageContract
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager.OfflineHelperCarouselPageFactory
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager.OfflineHelperCarouselPagePresenter
import com.obmetia.a3m_filtrete_android.feature.details.outdoor.OutdoorDataChartDecorator
import com.obmetia.a3m_filtrete_android.feature.details.outdoor.OutdoorDataStatsDecorator
import com.obmetia.a3m_filtrete_android.feature.details.outdoor.OutdoorDetailsContract
import com.obmetia.a3m_filtrete_android.feature.details.outdoor.OutdoorDetailsPresenter
import com.obmetia.a3m_filtrete_android.feature.details.settings.DeviceSettingsViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.settings.edittimer.TimerEditionViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.settings.remove.RemoveDeviceViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.settings.rename.RenameDeviceViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.shared.DashboardCacheUpdateHandler
import com.obmetia.a3m_filtrete_android.feature.details.shared.DashboardCacheUpdateHandlerImpl
import com.obmetia.a3m_filtrete_android.feature.details.shared.apihint.BackendApiHintPresenter
import com.obmetia.a3m_filtrete_android.feature.details.shared.apihint.BackendApiHintView
import com.obmetia.a3m_filtrete_android.feature.details.shared.breadcrumb.DateTimeBreadcrumbPresenter
import com.obmetia.a3m_filtrete_android.feature.details.shared.breadcrumb.DateTimeBreadcrumbView
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.AirQualityDataPagination
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.AirQualityGraphContract
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.AirQualityGraphPresenter
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.GraphDataProvider
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.FaqLoader
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.LearnMoreContract
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.shared.TemperatureResourceFactory
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_AIR_PURIFIER_CHART
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_OUTDOOR_CHART
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_SPECK_CHART
import com.obmetia.a3m_filtrete_android.shared.views.PullToRefreshDynamicLabelViewComponent
import java.util.Date
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import android.view.View

/**
 * Module containing dependency declarations required by dashboard details related screens.
 * Parameters given in destructuring brackets are supplied by the caller at resolution time and
 * bind by position. get() arguments are resolved by type from this or other loaded modules.
 */
val detailsModule = module {

    /**
     * DECORATORS
     */
    // Stats decorators are singles, so every consumer shares one instance. Chart decorators are
    // factories and are recreated on each injection.
    single { OutdoorDataStatsDecorator() }
    // Registered only under its concrete type, so this shared instance is not what a request for
    // the AirMonitorDeviceDecorator interface returns.
    single { IndoorDataStatsDecorator() }
    // Unqualified indoor chart decorator, resolved by its concrete type, unlike the speck and air
    // purifier chart decorators below, which sit behind qualifiers.
    factory { IndoorDataChartDecorator() }
    // An unqualified request for AirMonitorDeviceDecorator<IndoorDevice.Main,
    // DeviceDataValuesResponse> gets a fresh IndoorDataStatsDecorator each time, separate from the
    // single above.
    factory<AirMonitorDeviceDecorator<IndoorDevice.Main, DeviceDataValuesResponse>> { IndoorDataStatsDecorator() }

    /**
     * PRESENTERS
     */
    // brokerDate may be null.
    factory<DateTimeBreadcrumbPresenter> { (view: DateTimeBreadcrumbView, brokerDate: Date?) ->
        DateTimeBreadcrumbPresenter(view, brokerDate, get())
    }
    // Only the view comes from the caller. The two remaining constructor arguments are filled by
    // type, so both types must be declared in a loaded module or resolution fails.
    factory<BackendApiHintPresenter> { (view: BackendApiHintView) -> BackendApiHintPresenter(view, get(), get()) }

    // Each resolution builds a new presenter for the given view, with its four other dependencies
    // looked up by type.
    factory<AirQualityGraphContract.Presenter> { (view: AirQualityGraphContract.View) ->
        AirQualityGraphPresenter(view, get(), get(), get(), get())
    }
    // Callers must pass view, place name and coordinates in exactly that order, e.g.
    // parametersOf(view, "Paris", coords). Swapping the name and the coordinates fails the typed
    // destructuring at resolution.
    factory<OutdoorDetailsContract.Presenter> { (view: OutdoorDetailsContract.View, placeName: String, coordinates: LocationCoordinates) ->
        OutdoorDetailsPresenter(view, placeName, coordinates, get(), get(), get(), get(), get(), get())
    }
    // The offline device info is supplied per call, so each bottom sheet gets a presenter tied to
    // the device it was opened for.
    factory<OfflineHelperBottomSheetContract.Presenter> { (view: OfflineHelperBottomSheetContract.View, indoorOfflineDeviceInfo: IndoorOfflineDeviceInfo) ->
        OfflineHelperBottomSheetPresenter(view, indoorOfflineDeviceInfo, get())
    }
    // A new presenter per carousel page, since each page brings its own view.
    factory<OfflineHelperCarouselPageContract.Presenter> { (view: OfflineHelperCarouselPageContract.View) ->
        OfflineHelperCarouselPagePresenter(view, get())
    }
    // The caller supplies the listener alongside the view, and three further dependencies come by
    // type.
    factory<SmartFilterPullToRefreshPresenter> { (view: PullToRefreshDynamicLabelViewComponent.View, listener: SmartFilterPullToRefreshPresenter.Listener) ->
        SmartFilterPullToRefreshPresenter(view, listener, get(), get(), get()).apply {
            // Attaches the presenter to its view before it is returned, so the view is wired as
            // soon as resolution ends. A presenter built by hand outside Koin skips this step.
            view.attachPresenter(this)
        }
    }

    /**
     * OTHERS
     */
    single { SensorDataChangedBroadcastReceiver(get<SensorStatusProvider>()) }
    // Single, so the broadcast receiver and every SensorStatusProvider consumer share one
    // instance. The type argument makes Koin register it only as SensorStatusProvider, which the
    // receiver takes as its SensorStatusListener.
    single<SensorStatusProvider> { SensorStatusProviderImpl(get()) }
    // One handler shared by every consumer, so all cache updates go through a single instance.
    single<DashboardCacheUpdateHandler> { DashboardCacheUpdateHandlerImpl(get()) }
    // Takes Resources from the Android context, so Koin must be started with androidContext();
    // otherwise resolving this throws.
    factory { FaqLoader(androidContext().resources, get()) }

    // Chart decorators, resolved by qualifier
    factory<AirMonitorDeviceDecorator<OutdoorDevice, DeviceDataValuesResponse>>(named(NAMED_DI_DEVICE_OUTDOOR_CHART)) { OutdoorDataChartDecorator() }

    // Registered under a named qualifier, so it is found only with
    // get(named(NAMED_DI_DEVICE_SPECK_CHART)); an unqualified request will not reach it.
    factory(named(NAMED_DI_DEVICE_SPECK_CHART), definition = SpeckDataChartDecoratorDefinition)

    // Same as above for the air purifier chart decorator, keyed by its own qualifier.
    factory(named(NAMED_DI_DEVICE_AIR_PURIFIER_CHART), definition = AirPurifierDataChartDecoratorDefinition)

    // Device details presenters
    factory(definition = SpeckDetailsPresenterDefinition)

    // Each factory(definition = ...) binds to the return type of the given definition, so that
    // type decides what a get() of it receives.
    factory(definition = FilterLifeComponentPresenterDefinition)

    factory(definition = ManageRapPresenterFactory)

    factory(definition = RapFilterInformationPresenterFactory)

    factory(definition = FilterDetailsPresenterFactory)

    factory(definition = LearnMorePresenterFactory)

    // Classes
    factory(definition = DeviceSettingsViewFactoryDefinition)

    // View factories are factories as well, so no instance is shared between injections.
    factory(definition = RenameDeviceViewFactoryDefinition)

    factory(definition = RemoveDeviceViewFactoryDefinition)

    factory(definition = TimerEditionViewFactoryDefinition)

    factory(definition = OfflineHelperCarouselPageFactoryDefinition)

    factory(definition = TemperatureResourceFactoryDefinition)

    factory(definition = AirQualityDataPaginationDefinition)

    // Graph pagination and the graph data provider are factories too, so every consumer gets its
    // own instance.
    factory(definition = GraphDataProviderDefinition)
}
