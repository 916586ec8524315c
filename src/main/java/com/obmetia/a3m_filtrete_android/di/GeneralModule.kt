package com.obmetia.a3m_filtrete_android.di

import android.content.Context
import android.net.ConnectivityManager
import androidx.work.WorkManager
import com.obmetia.a3m_filtrete_android.analytic.SensorDataCollectionInfoAnalyticsTracker
import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.data.cache.AccountInfoCache
import com.obmetia.a3m_filtrete_android.data.cache.BadgeCache
import com.obmetia.a3m_filtrete_android.data.cache.CurrentLocationCache
import com.obmetia.a3m_filtrete_android.data.cache.DashboardResponseCache
import com.obmetia.a3m_filtrete_android.data.cache.DeviceDataValuesCache
import com.obmetia.a3m_filtrete_android.data.cache.PlacesCache
import com.obmetia.a3m_filtrete_android.data.cache.PropertyCache
import com.obmetia.a3m_filtrete_android.data.cache.RapUpdatesActivateTimestampCache
import com.obmetia.a3m_filtrete_android.data.cache.SelectedDeviceCache
import com.obmetia.a3m_filtrete_android.data.cache.TipsCache
import com.obmetia.a3m_filtrete_android.data.cache.UpdatedDeviceDataCache
import com.obmetia.a3m_filtrete_android.data.cache.UserProfileCache
import com.obmetia.a3m_filtrete_android.data.cache.base.SharedPrefsCache
import com.obmetia.a3m_filtrete_android.data.database.AppPropertiesDatabase
import com.obmetia.a3m_filtrete_android.data.database.LinkDatabase
import com.obmetia.a3m_filtrete_android.data.database.RapBusInfoDatabase
import com.obmetia.a3m_filtrete_android.data.database.SensorDatabase
import com.obmetia.a3m_filtrete_android.data.factory.DevicesFactory
import com.obmetia.a3m_filtrete_android.data.manager.ApiStatusManager
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.manager.DevicesManager
import com.obmetia.a3m_filtrete_android.data.manager.FilterLifeManager
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapBusInfoManager
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapController
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapSubscriptionManager
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapUpdatesManager
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapUpdatesManagerImpl
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapUpdatesObserver
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapUpdatesTrigger
import com.obmetia.a3m_filtrete_android.data.mapper.AirQualityHistoricalDataMapper
import com.obmetia.a3m_filtrete_android.data.mapper.AppPropertiesMapper
import com.obmetia.a3m_filtrete_android.data.mapper.IndoorAirQualityDeviceDataMapper
import com.obmetia.a3m_filtrete_android.data.model.AppProperties
import com.obmetia.a3m_filtrete_android.data.preferences.AppPreferences
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.data.preferences.SetupPreferences
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.data.repository.AirQualityHistoricalDataCache
import com.obmetia.a3m_filtrete_android.data.repository.AirQualityHistoricalDataRepository
import com.obmetia.a3m_filtrete_android.data.repository.AppPropertiesRepository
import com.obmetia.a3m_filtrete_android.data.repository.DashboardRepository
import com.obmetia.a3m_filtrete_android.data.repository.DeviceDataValuesRepository
import com.obmetia.a3m_filtrete_android.data.repository.FilterLifeRepository
import com.obmetia.a3m_filtrete_android.data.repository.IndoorAirQualityDeviceDataRepository
import com.obmetia.a3m_filtrete_android.data.repository.PlacesRepository
import com.obmetia.a3m_filtrete_android.data.repository.PropertiesRepository
import com.obmetia.a3m_filtrete_android.data.repository.RapBusInfoRepository
import com.obmetia.a3m_filtrete_android.data.workers.ForegroundWorkerHandler
import com.obmetia.a3m_filtrete_android.feature.appversion.AppUpdateHandler
import com.obmetia.a3m_filtrete_android.feature.appversion.data.AppVersion
import com.obmetia.a3m_filtrete_android.feature.appversion.data.AppVersionProvider
import com.obmetia.a3m_filtrete_android.feature.details.filter.datacollection.SensorDataCollectionStarter
import com.obmetia.a3m_filtrete_android.shared.jobs.PendingJobsCanceller
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.a3m_filtrete_android.shared.provider.LocationProvider
import com.obmetia.a3m_filtrete_android.shared.provider.TimestampProvider
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.a3m_filtrete_android.shared.utils.TimeOutHandler
import com.obmetia.a3m_filtrete_android.shared.utils.Validator
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.ClearOnAppUpdate
import com.obmetia.lib.utils.ClearOnColdStart
import com.obmetia.lib.utils.ClearOnLogout
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Wiring for shared services. A factory builds a new object on every lookup, a single is built
 * once and shared for as long as Koin runs, and each get() is resolved by the parameter type it
 * fills.
 */
val generalModule = module {
    // Cast from the untyped system-service lookup. A new reference is fetched on every injection.
    factory { androidContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    factory<FusedLocationProviderClient> { LocationServices.getFusedLocationProviderClient(androidContext()) }
    single { ConnectivityProvider(get(), get()) }
    single { TimestampProvider(get()) }
    factory { AppPropertiesMapper(get()) }
    factory { AirQualityHistoricalDataMapper() }
    factory { IndoorAirQualityDeviceDataMapper() }
    factory { AccountInfoCache(androidContext()) }
    // bind adds ClearOnLogout as a second lookup type for this same instance. It stays a single so
    // that clearing through that type empties the object other classes actually read, not a fresh
    // copy.
    single { UserProfileCache(androidContext()) }.bind<ClearOnLogout>()
    factory { UpdatedDeviceDataCache() }
    factory { BadgeCache() }
    factory { TipsCache() }
    factory { DeviceDataValuesCache() }
    factory { RapUpdatesActivateTimestampCache() }
    factory { SelectedDeviceCache() }
    factory { CurrentLocationCache() }
    // Same pairing as above. A factory would give every caller its own empty cache, so clearing
    // one would never touch another.
    single { AirQualityHistoricalDataCache() }.bind<ClearOnLogout>()
    factory { UserPreferences() }
    factory { AppPreferences() }
    factory { DevicePreferences() }
    // Koin keys definitions by class, and the generic argument is erased at runtime. The named
    // qualifier is what separates this SharedPrefsCache from any other one, so callers must ask
    // with the same qualifier.
    factory(qualifier = named<AppVersion>()) {
        SharedPrefsCache<AppVersion>(androidContext())
    }
    // Registered under both clear hooks, so either one reaches this shared instance.
    single { DashboardResponseCache(androidContext()) }.binds(
        arrayOf(ClearOnLogout::class, ClearOnColdStart::class)
    )
    single { PropertyCache(androidContext()) }.binds(
        arrayOf(ClearOnLogout::class, ClearOnColdStart::class)
    )
    factory { AppPropertiesDatabase.getInstance(androidContext()) }
    factory { RapBusInfoDatabase.getInstance(androidContext()) }
    factory { SensorDatabase.getInstance(androidContext()) }
    factory { LinkDatabase.getInstance(androidContext()) }
    single { ForegroundWorkerHandler() }
    factory { SetupPreferences() }
    single { UserInfoRepository(get(), get()) }
    // Also bound to ClearOnAppUpdate. It must remain a single for the same reason as the caches
    // above.
    single { AppPropertiesRepository(get(), get()) }.binds(arrayOf(ClearOnLogout::class, ClearOnAppUpdate::class))
    single { RapBusInfoRepository(get(), get()) }
    factory { DashboardRepository(get(), get(), get(), get()) }
    factory { PropertiesRepository(get(), get()) }
    factory { DeviceDataValuesRepository(get(), get(), get(), get()) }
    factory { AirQualityHistoricalDataRepository(get(), get(), get(), get(), get()) }
    single { AppPropertiesManager(get()) }
    factory { ApiStatusManager(get()) }
    factory { RapBusInfoManager(get(), get(), get()) }
    factory { RapSubscriptionManager(get()) }
    single { RapUpdatesManagerImpl(get(), get(), get(), get(), get()) }
    // Hands back the one RapUpdatesManagerImpl singleton under its interface type, so both lookups
    // see the same state. A separate single or factory for the implementation here would create a
    // second, independent instance.
    factory<RapUpdatesManager> { get<RapUpdatesManagerImpl>() }
    factory { RapUpdatesObserver(get(), get(), get()) }
    factory { RapController(get(), get()) }
    factory { DevicesManager(get(), get(), get(), get(), get(), get()) }
    factory { WorkManager.getInstance(androidContext()) }
    single { AppUpdateHandler(get()) }
    single { AnalyticsTrigger(get()) }
    single { SensorDataCollectionInfoAnalyticsTracker(get(), get()) }
    single { RapUpdatesTrigger(get(), get()) }
    factory { TimeOutHandler() }
    // Variant whose timeout is supplied by the caller through injection parameters
    factory(qualifier = named("withParam")) { (timeout: Long) -> TimeOutHandler(timeout) }
    // This is only reachable with the named<AppProperties>() qualifier. A plain get<Validator>()
    // has no matching definition here.
    factory<Validator>(qualifier = named<AppProperties>()) { Validator(get(), get()) }
    // Computed once per Koin lifetime, so a later locale change is not reflected in this value.
    single<SupportedLocales.Language> { SupportedLocales.language(get()) }
    // Two Region singles share one type. Callers must pass "user" or "device", and each value is
    // fixed after its first lookup.
    single<SupportedLocales.Region>(qualifier = named("user")) { SupportedLocales.userRegion(get()) }
    single<SupportedLocales.Region>(qualifier = named("device")) { SupportedLocales.deviceRegion(get()) }
    factory { LocationProvider(get(), get(), get()) }
    single { AppVersionProvider(androidContext(), get()) }
    factory { DevicesFactory(get(), get()) }
    factory { SensorDataCollectionStarter(get(), get(), get(), get()) }
    factory { PendingJobsCanceller(get(), get(), get(), get(), get()) }
    factory { FilterLifeRepository(get()) }
    single { FilterLifeManager(get(), get()) }
    factory { PlacesRepository(get()) }
    factory { PlacesCache() }
    factory { IndoorAirQualityDeviceDataRepository(get(), get(), get(), get()) }
}
