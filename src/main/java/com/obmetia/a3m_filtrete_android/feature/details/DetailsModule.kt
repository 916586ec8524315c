package com.obmetia.a3m_filtrete_android.feature.details

import android.view.View
import com.obmetia.a3m_filtrete_android.data.receiver.SensorDataChangedBroadcastReceiver
import com.obmetia.a3m_filtrete_android.feature.details.filter.sensorstatus.SensorStatusProvider
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.FilterLifeComponentContract
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapFilterInformationContract
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.manage.ManageRapContract
import com.obmetia.a3m_filtrete_android.feature.details.indoor.speck.SpeckDetailsContract
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.NewFilterDetailsContract
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.p2r.SmartFilterPullToRefreshPresenter
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.OfflineHelperBottomSheetContract
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager.OfflineHelperCarouselPageContract
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager.OfflineHelperCarouselPageFactory
import com.obmetia.a3m_filtrete_android.feature.details.outdoor.OutdoorDetailsContract
import com.obmetia.a3m_filtrete_android.feature.details.settings.DeviceSettingsViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.settings.edittimer.TimerEditionViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.settings.remove.RemoveDeviceViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.settings.rename.RenameDeviceViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.shared.DashboardCacheUpdateHandler
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.AirQualityDataPagination
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.AirQualityGraphContract
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.GraphDataProvider
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.FaqLoader
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.LearnMoreContract
import com.obmetia.a3m_filtrete_android.shared.TemperatureResourceFactory

import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Parameters given in destructuring brackets are supplied by the caller at resolution time and
 * bind by position. get() arguments are resolved by type from this or other loaded modules.
 */
val detailsModule = module {

    // Chart decorators, resolved by qualifier
    factory(named("OutdoorChart")) { (view: View, data: AirMonitorDeviceData.Body) ->
        OutdoorChartDecorator(view, data) as AirMonitorDeviceDecorator
    }

    // All three chart definitions share the type AirMonitorDeviceDecorator, so the qualifier is
    // the only way to tell them apart when resolving.
    factory(named("SpeckChart")) { (view: View, data: AirMonitorDeviceData.Body) ->
        SpeckChartDecorator(view, data) as AirMonitorDeviceDecorator
    }

    factory(named("AirPurifierChart")) { (view: View, data: AirMonitorDeviceData.Body) ->
        AirPurifierChartDecorator(view, data) as AirMonitorDeviceDecorator
    }

    // Device details presenters
    factory { (view: SpeckDetailsContract.View, breadcrumbsRepository: BreadcrumbsRepository) ->
        SpeckDetailsPresenter(view, breadcrumbsRepository, get(), get()) as SpeckDetailsContract.Presenter
    }

    // The cast registers each presenter under its contract interface, so callers must ask for
    // Contract.Presenter rather than the concrete class.
    factory { (view: FilterLifeComponentContract.View, breadcrumbsRepository: BreadcrumbsRepository) ->
        FilterLifePresenter(view, breadcrumbsRepository, get()) as FilterLifeComponentContract.Presenter
    }

    factory { (view: ManageRapContract.View, breadcrumbsRepository: BreadcrumbsRepository) ->
        ManageRapPresenter(view, breadcrumbsRepository, get()) as ManageRapContract.Presenter
    }

    factory { (view: RapFilterInformationContract.View, breadcrumbsRepository: BreadcrumbsRepository) ->
        RapFilterInformationPresenter(view, breadcrumbsRepository, get()) as RapFilterInformationContract.Presenter
    }

    factory { (view: NewFilterDetailsContract.View, breadcrumbsRepository: BreadcrumbsRepository) ->
        NewFilterDetailsPresenter(view, breadcrumbsRepository, get()) as NewFilterDetailsContract.Presenter
    }

    factory { (view: LearnMoreContract.View, breadcrumbsRepository: BreadcrumbsRepository) ->
        LearnMorePresenter(view, breadcrumbsRepository, get()) as LearnMoreContract.Presenter
    }

    factory { (view: AirQualityGraphContract.View, breadcrumbsRepository: BreadcrumbsRepository) ->
        AirQualityGraphPresenter(view, breadcrumbsRepository, get(), get()) as AirQualityGraphContract.Presenter
    }

    factory { (view: OutdoorDetailsContract.View, breadcrumbsRepository: BreadcrumbsRepository) ->
        OutdoorDetailsPresenter(view, breadcrumbsRepository, get(), get(), get()) as OutdoorDetailsContract.Presenter
    }

    factory { (view: OfflineHelperBottomSheetContract.View, breadcrumbsRepository: BreadcrumbsRepository) ->
        OfflineHelperBottomSheetPresenter(view, breadcrumbsRepository, get()) as OfflineHelperBottomSheetContract.Presenter
    }

    factory { (view: OfflineHelperCarouselPageContract.View, breadcrumbsRepository: BreadcrumbsRepository) ->
        OfflineHelperCarouselPagePresenter(view, breadcrumbsRepository, get()) as OfflineHelperCarouselPageContract.Presenter
    }

    // This definition has no cast, so it resolves only as SmartFilterPullToRefreshPresenter, not
    // as a contract type.
    factory { (view: SmartFilterPullToRefreshContract.View, breadcrumbsRepository: BreadcrumbsRepository) ->
        SmartFilterPullToRefreshPresenter(view, breadcrumbsRepository, get(), get(), get(), get(), get(), get())
    }

    // Classes
    single { SensorDataChangedBroadcastReceiver(get()) }

    // single keeps one shared instance for the container's lifetime. Every injection point sees
    // the same state.
    single { SensorStatusProvider(get()) }

    // factory builds a fresh instance on every resolution, so no state carries over between
    // callers.
    factory { DashboardCacheUpdateHandler(get(), get()) }

    factory { FaqLoader(get()) }

    // androidContext() throws unless a context was registered when Koin was started.
    factory { DeviceSettingsViewFactory(androidContext()) }

    factory { RenameDeviceViewFactory(androidContext()) }

    factory { RemoveDeviceViewFactory(androidContext()) }

    factory { TimerEditionViewFactory(androidContext()) }

    factory { OfflineHelperCarouselPageFactory(get(), get()) }

    factory { TemperatureResourceFactory(androidContext(), get()) }

    factory { AirQualityDataPagination(get(), get(), get()) }

    factory { GraphDataProvider(get()) }
}
