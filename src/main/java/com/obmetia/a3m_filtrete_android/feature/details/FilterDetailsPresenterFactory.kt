/*
 * Builds the filter details presenter for Koin. The caller supplies the view and the device type
 * as definition parameters, and every other collaborator is looked up by type in the scope the
 * definition runs in. The object is itself a two-argument function, so it can serve as a Koin
 * definition directly. Each call returns a new presenter, and the lookups happen only at that
 * moment.
 */
package com.obmetia.a3m_filtrete_android.feature.details

import com.obmetia.a3m_filtrete_android.AppLifecycleObserver
import com.obmetia.a3m_filtrete_android.data.api.FilterService
import com.obmetia.a3m_filtrete_android.data.api.ProductFamilyService
import com.obmetia.a3m_filtrete_android.data.cache.DashboardResponseCache
import com.obmetia.a3m_filtrete_android.data.cache.UpdatedDeviceDataCache
import com.obmetia.a3m_filtrete_android.data.database.SensorDatabase
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.manager.DevicesManager
import com.obmetia.a3m_filtrete_android.data.manager.FilterLifeManager
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.data.repository.IndoorAirQualityDeviceDataRepository
import com.obmetia.a3m_filtrete_android.feature.amazondrs.data.api.AmazonService
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorContentRepository
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.FilterDetailsPresenter
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.NewFilterDetailsContract
import com.obmetia.a3m_filtrete_android.feature.details.shared.DashboardCacheUpdateHandler
import com.obmetia.a3m_filtrete_android.shared.provider.BluetoothProvider
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Koin definition: builds the filter details presenter from the view and device type parameters. */
internal object FilterDetailsPresenterFactory :
    Function2<Scope, DefinitionParameters, NewFilterDetailsContract.Presenter> {
    /**
     * Koin calls this with the resolving scope and the parameters given at injection time. Nothing
     * is cached between calls, so each injection repeats every lookup.
     */
    override fun invoke(scope: Scope, parms: DefinitionParameters): NewFilterDetailsContract.Presenter {
        // The parameters are read by position, so the view must be passed first. A missing or
        // differently typed first value makes resolution fail instead of yielding null.
        val deviceDetailsView = parms.component1<NewFilterDetailsContract.View>()
        // The device type must be the second parameter, right after the view.
        val deviceType = parms.component2<DeviceType>()
        // The arguments are positional, so their order must match the presenter's constructor.
        // Each scope.get resolves by type, so a missing definition for any one of them fails the
        // whole build.
        return FilterDetailsPresenter(
            deviceDetailsView,
            deviceType,
            scope.get<ProductFamilyService>(),
            scope.get<UpdatedDeviceDataCache>(),
            scope.get<AppLifecycleObserver>(),
            scope.get<AnalyticsTrigger>(),
            scope.get<DevicesManager>(),
            scope.get<AmazonService>(),
            scope.get<FilterLifeManager>(),
            scope.get<DashboardResponseCache>(),
            scope.get<DevicePreferences>(),
            scope.get<FilterService>(),
            scope.get<SensorDatabase>(),
            scope.get<SensorContentRepository>(),
            scope.get<DashboardCacheUpdateHandler>(),
            scope.get<DashboardCacheUpdateHandler>(),
            scope.get<BluetoothProvider>(),
            scope.get<IndoorAirQualityDeviceDataRepository>(),
            scope.get<AppPropertiesManager>()
        )
    }
}
