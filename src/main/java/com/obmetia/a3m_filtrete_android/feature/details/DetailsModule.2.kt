package com.obmetia.a3m_filtrete_android.feature.details

import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse
import com.obmetia.a3m_filtrete_android.data.receiver.SensorDataChangedBroadcastReceiver
import com.obmetia.a3m_filtrete_android.data.receiver.listener.SensorStatusListener
import com.obmetia.a3m_filtrete_android.feature.details.filter.sensorstatus.SensorStatusProvider
import com.obmetia.a3m_filtrete_android.feature.details.filter.sensorstatus.SensorStatusProviderImpl
import com.obmetia.a3m_filtrete_android.feature.details.indoor.IndoorDataChartDecorator
import com.obmetia.a3m_filtrete_android.feature.details.indoor.IndoorDataStatsDecorator
import com.obmetia.a3m_filtrete_android.feature.details.indoor.IndoorDetailsPresenter
import com.obmetia.a3m_filtrete_android.feature.details.indoor.IndoorDetailsView
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.p2r.SmartFilterPullToRefreshPresenter
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.IndoorOfflineDeviceInfo
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.OfflineHelperBottomSheetContract
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.OfflineHelperBottomSheetPresenter
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager.OfflineHelperCarouselPageContract
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager.OfflineHelperCarouselPagePresenter
import com.obmetia.a3m_filtrete_android.feature.details.outdoor.OutdoorDataChartDecorator
import com.obmetia.a3m_filtrete_android.feature.details.outdoor.OutdoorDataStatsDecorator
import com.obmetia.a3m_filtrete_android.feature.details.outdoor.OutdoorDetailsContract
import com.obmetia.a3m_filtrete_android.feature.details.outdoor.OutdoorDetailsPresenter
import com.obmetia.a3m_filtrete_android.feature.details.shared.DashboardCacheUpdateHandler
import com.obmetia.a3m_filtrete_android.feature.details.shared.DashboardCacheUpdateHandlerImpl
import com.obmetia.a3m_filtrete_android.feature.details.shared.apihint.BackendApiHintPresenter
import com.obmetia.a3m_filtrete_android.feature.details.shared.apihint.BackendApiHintView
import com.obmetia.a3m_filtrete_android.feature.details.shared.breadcrumb.DateTimeBreadcrumbPresenter
import com.obmetia.a3m_filtrete_android.feature.details.shared.breadcrumb.DateTimeBreadcrumbView
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.AirQualityGraphContract
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.AirQualityGraphPresenter
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.FaqLoader
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.shared.views.PullToRefreshDynamicLabelViewComponent
import java.util.Date
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Module containing dependency declarations required by dashboard details related screens.
 */
val detailsModule = module {

    /**
     * DECORATORS
     */
    factory<AirMonitorDeviceDecorator<OutdoorDevice, DeviceDataValuesResponse>> { OutdoorDataChartDecorator() }
    // Stats decorators are singles, so every consumer shares one instance. Chart decorators are
    // factories and are recreated on each injection.
    single { OutdoorDataStatsDecorator() }
    single { IndoorDataStatsDecorator() }
    factory { IndoorDataChartDecorator() }
    // Asking for the interface type gives a new instance on every injection, separate from the
    // single registered by concrete type above.
    factory<AirMonitorDeviceDecorator<IndoorDevice.Main, DeviceDataValuesResponse>> { IndoorDataStatsDecorator() }

    /**
     * PRESENTERS
     */
    factory<DetailsContract.Presenter> { (placeName: String, startScreenAction: DetailsScreenAction, coordinates: LocationCoordinates?) ->
        DetailsPresenter(placeName, startScreenAction, coordinates, get(), get())
    }
    // Parameters are matched by position, so callers must pass parametersOf values in exactly this
    // order.
    factory<IndoorDetailsPresenter> { (view: IndoorDetailsView, placeName: String, deviceId: String, showOfflineBannerOnStart: Boolean, hasReminderBeenToggled: Boolean) ->
        IndoorDetailsPresenter(view, placeName, deviceId, showOfflineBannerOnStart, hasReminderBeenToggled, get(), get(), get(), get(),
            get(), get(), get(), get(), get())
    }
    // brokerDate may be null.
    factory<DateTimeBreadcrumbPresenter> { (view: DateTimeBreadcrumbView, brokerDate: Date?) ->
        DateTimeBreadcrumbPresenter(view, brokerDate, get())
    }
    factory<BackendApiHintPresenter> { (view: BackendApiHintView) -> BackendApiHintPresenter(view, get(), get()) }

    factory<AirQualityGraphContract.Presenter> { (view: AirQualityGraphContract.View) ->
        AirQualityGraphPresenter(view, get(), get(), get(), get())
    }
    factory<OutdoorDetailsContract.Presenter> { (view: OutdoorDetailsContract.View, placeName: String, coordinates: LocationCoordinates) ->
        OutdoorDetailsPresenter(view, placeName, coordinates, get(), get(), get(), get(), get(), get())
    }
    factory<OfflineHelperBottomSheetContract.Presenter> { (view: OfflineHelperBottomSheetContract.View, indoorOfflineDeviceInfo: IndoorOfflineDeviceInfo) ->
        OfflineHelperBottomSheetPresenter(view, indoorOfflineDeviceInfo, get())
    }
    factory<OfflineHelperCarouselPageContract.Presenter> { (view: OfflineHelperCarouselPageContract.View) ->
        OfflineHelperCarouselPagePresenter(view, get())
    }
    factory<SmartFilterPullToRefreshPresenter> { (view: PullToRefreshDynamicLabelViewComponent.View, listener: SmartFilterPullToRefreshPresenter.Listener) ->
        SmartFilterPullToRefreshPresenter(view, listener, get(), get(), get()).apply {
            // Attaching here means every resolved presenter is already wired to its view, so
            // callers must not attach it again.
            view.attachPresenter(this)
        }
    }

    /**
     * OTHERS
     */
    single { SensorDataChangedBroadcastReceiver(get<SensorStatusProvider>() as SensorStatusListener) }
    // Single, so the broadcast receiver and every SensorStatusProvider consumer share one
    // instance. The cast makes Koin register it only as SensorStatusProvider. The receiver casts
    // that same object to SensorStatusListener, so this class must implement both or resolving the
    // receiver throws ClassCastException.
    single { SensorStatusProviderImpl(get()) as SensorStatusProvider }
    // Single, so all screens update through one cache handler. It is registered only under the
    // interface type.
    single { DashboardCacheUpdateHandlerImpl(get()) as DashboardCacheUpdateHandler }
    // A new loader per injection. It reads resources from the Android context, which must be set
    // when Koin starts.
    factory { FaqLoader(androidContext().resources, get()) }
}
