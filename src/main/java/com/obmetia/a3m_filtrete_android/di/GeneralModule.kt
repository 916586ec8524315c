/*
 * Registers the app's object graph with Koin in two modules: generalModule wires up system
 * services, caches, preferences, databases, repositories, managers and helpers, while apiModule
 * registers the network service interfaces. A single definition gives one shared instance per Koin
 * container, created on first request; a factory definition builds a new instance on every
 * request. Several singles are also registered under the ClearOnLogout, ClearOnColdStart or
 * ClearOnAppUpdate marker types, so code that asks Koin for all instances of a marker receives
 * these same shared objects. Resolution happens at lookup time, so the order of declarations does
 * not change which dependency a definition receives.
 */
package com.obmetia.a3m_filtrete_android.di

import android.content.Context
import android.net.ConnectivityManager
import androidx.work.WorkManager
import com.obmetia.a3m_filtrete_android.analytic.SensorDataCollectionInfoAnalyticsTracker
import com.obmetia.a3m_filtrete_android.data.api.AccountService
import com.obmetia.a3m_filtrete_android.data.api.AirQualityService
import com.obmetia.a3m_filtrete_android.data.api.AppLinkingService
import com.obmetia.a3m_filtrete_android.data.api.AppPropertiesService
import com.obmetia.a3m_filtrete_android.data.api.AzureTopicMessageService
import com.obmetia.a3m_filtrete_android.data.api.CurrentLocationOutdoorAirQualityService
import com.obmetia.a3m_filtrete_android.data.api.DashboardService
import com.obmetia.a3m_filtrete_android.data.api.DeviceDataValuesService
import com.obmetia.a3m_filtrete_android.data.api.DeviceListService
import com.obmetia.a3m_filtrete_android.data.api.FilterService
import com.obmetia.a3m_filtrete_android.data.api.IndoorAirQualityDeviceDataService
import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.api.LocationService
import com.obmetia.a3m_filtrete_android.data.api.OutdoorDeviceService
import com.obmetia.a3m_filtrete_android.data.api.ProductFamilyService
import com.obmetia.a3m_filtrete_android.data.api.TokenService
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
import com.obmetia.a3m_filtrete_android.feature.useragreement.data.api.LinksService
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEPENDENCY_WITH_PARAM
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_FROM_DEVICE
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_FROM_USER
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
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Dependencies are looked up when an instance is requested, not while the module is built, so a
 * definition may rely on one declared further down; a type with no matching definition fails only
 * at that lookup.
 */
val generalModule = module {
    // The system service is looked up on every request; if it returns null, the non-null cast
    // throws rather than handing out null.
    factory { androidContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    factory<FusedLocationProviderClient> { LocationServices.getFusedLocationProviderClient(androidContext()) }
    // Held as singletons so every consumer shares one provider instance and whatever state it
    // keeps.
    single(definition = ConnectivityProviderDefinition)
    single(definition = TimestampProviderDefinition)
    factory(definition = AppPropertiesMapperDefinition)
    factory(definition = AirQualityHistoricalDataMapperDefinition)
    factory(definition = IndoorAirQualityDeviceDataMapperDefinition)
    factory(definition = AccountInfoCacheDefinition)
    // This must stay a single. The bind exposes it as ClearOnLogout, and clearing only affects
    // consumers if they hold the very instance the logout path collects; a factory would clear a
    // fresh, unused object.
    single(definition = UserProfileCacheDefinition).bind<ClearOnLogout>()
    factory(definition = UpdatedDeviceDataCacheDefinition)
    // These caches are factories built with no arguments, so each consumer gets its own object and
    // nothing held in its fields is shared with other consumers.
    factory { BadgeCache() }
    factory { TipsCache() }
    factory { DeviceDataValuesCache() }
    factory { RapUpdatesActivateTimestampCache() }
    factory { SelectedDeviceCache() }
    factory { CurrentLocationCache() }
    // The same shared-instance rule as the user profile cache applies, so a logout clears the
    // instance every consumer holds.
    single(definition = AirQualityHistoricalDataCacheFactory).bind<ClearOnLogout>()
    factory(definition = UserPreferencesFactory)
    factory(definition = AppPreferencesFactory)
    factory(definition = DevicePreferencesFactory)
    // Registered with the AppVersion type as its qualifier, so callers must ask for it with
    // named<AppVersion>(). The definition receives the resolving scope and the caller's injection
    // parameters and passes both on.
    factory(qualifier = named<AppVersion>()) {
        AppVersionSharedPrefsCacheFactory(this, it)
    }
    // Registered under both markers, so the one cached instance is reached both on logout and on a
    // cold start.
    single(definition = DashboardResponseCacheFactory).binds(
        arrayOf(ClearOnLogout::class, ClearOnColdStart::class)
    )
    single(definition = PropertyCacheFactory).binds(
        arrayOf(ClearOnLogout::class, ClearOnColdStart::class)
    )
    // Databases are factories, so their definitions run again on every request; any reuse of an
    // already open database is left to those definitions.
    factory(definition = AppPropertiesDatabaseFactory)
    factory(definition = RapBusInfoDatabaseFactory)
    factory(definition = SensorDatabaseFactory)
    factory(definition = LinkDatabaseFactory)
    single(definition = ForegroundWorkerHandlerFactory)
    factory(definition = SetupPreferencesFactory)
    single(definition = UserInfoRepositoryDefinition)
    // Exposed to both logout and app-update clearing; because it is a single, the object cleared
    // is the one all consumers share.
    single(definition = AppPropertiesRepositoryDefinition).binds(arrayOf(ClearOnLogout::class, ClearOnAppUpdate::class))
    single(definition = RapBusInfoRepositoryDefinition)
    factory(definition = DashboardRepositoryDefinition)
    factory(definition = PropertiesRepositoryDefinition)
    factory(definition = DeviceDataValuesRepositoryDefinition)
    factory(definition = AirQualityHistoricalDataRepositoryDefinition)
    single(definition = AppPropertiesManagerDefinition)
    factory(definition = ApiStatusManagerDefinition)
    factory(definition = RapBusInfoManagerDefinition)
    factory(definition = RapSubscriptionManagerDefinition)
    single(definition = RapUpdatesManagerImplDefinition)
    // The implementation above is a single, and this interface binding is a factory that only
    // looks that single up. Requesting either type therefore returns the same object: two
    // get<RapUpdatesManager>() calls give identical references.
    factory<RapUpdatesManager> { get<RapUpdatesManagerImpl>() }
    factory(definition = RapUpdatesObserverDefinition)
    factory(definition = RapControllerDefinition)
    factory(definition = DevicesManagerDefinition)
    // WorkManager.getInstance returns the library's process-wide instance, so this factory hands
    // out the same WorkManager on each request.
    factory { WorkManager.getInstance(androidContext()) }
    single(definition = AppUpdateHandlerDefinition)
    single(definition = AnalyticsTriggerDefinition)
    // Both constructor arguments are resolved by their parameter types when the single is first
    // created.
    single { SensorDataCollectionInfoAnalyticsTracker(get(), get()) }
    single(definition = RapUpdatesTriggerDefinition)
    // This is the unqualified default, so a plain get<TimeOutHandler>() lands here and never on
    // the qualified variant below.
    factory(definition = TimeOutHandlerDefinition)
    // Variant whose timeout is supplied by the caller through injection parameters
    factory(qualifier = named(NAMED_DI_DEPENDENCY_WITH_PARAM), definition = TimeOutHandlerWithTimeoutDefinition)
    // Koin keys definitions by class, so the AppProperties type argument is erased. The qualifier
    // is what lets callers reach this validator and keeps it apart from any other Validator
    // binding.
    factory<Validator<AppProperties>>(qualifier = named<AppProperties>(), definition = AppPropertiesValidatorDefinition)
    // Created once on first request, after which the same instance reaches every consumer for the
    // container's lifetime.
    single<SupportedLocales.Language>(definition = UserLanguageDefinition)
    // The two Region singles coexist only because each has its own qualifier. Callers must name
    // NAMED_DI_FROM_USER or NAMED_DI_FROM_DEVICE, since an unqualified Region lookup matches no
    // definition and fails.
    single<SupportedLocales.Region>(qualifier = named(NAMED_DI_FROM_USER), definition = UserRegionDefinition)
    single<SupportedLocales.Region>(qualifier = named(NAMED_DI_FROM_DEVICE), definition = DeviceRegionDefinition)
    factory(definition = LocationProviderDefinition)
    single(definition = AppVersionProviderDefinition)
    factory(definition = DevicesFactoryDefinition)
    factory(definition = SensorDataCollectionStarterDefinition)
    factory(definition = PendingJobsCancellerDefinition)
    // The repository is built fresh on each request, but the manager on the next line is a single,
    // so the manager keeps the repository instance it received when it was first created.
    factory(definition = FilterLifeRepositoryDefinition)
    single(definition = FilterLifeManagerDefinition)
    factory(definition = PlacesRepositoryDefinition)
    // Like the other argument-free caches, each consumer gets a separate PlacesCache.
    factory { PlacesCache() }
    factory(definition = IndoorAirQualityDeviceDataRepositoryDefinition)
}

/**
 * Each service is declared as a single with its interface type given explicitly, so it is
 * registered and looked up under that interface and one instance is shared by every consumer that
 * injects it.
 */
val apiModule: Module = module {
    single<IndoorDeviceService>(definition = IndoorDeviceServiceDefinition)
    single<OutdoorDeviceService>(definition = OutdoorDeviceServiceDefinition)
    single<FilterService>(definition = FilterServiceDefinition)
    single<DeviceDataValuesService>(definition = DeviceDataValuesServiceDefinition)
    single<AccountService>(definition = AccountServiceDefinition)
    single<AppPropertiesService>(definition = AppPropertiesServiceDefinition)
    single<AzureTopicMessageService>(definition = AzureTopicMessageServiceDefinition)
    single<ProductFamilyService>(definition = ProductFamilyServiceDefinition)
    single<DashboardService>(definition = DashboardServiceDefinition)
    single<DeviceListService>(definition = DeviceListServiceDefinition)
    single<LocationService>(definition = LocationServiceDefinition)
    single<CurrentLocationOutdoorAirQualityService>(definition = CurrentLocationOutdoorAirQualityServiceDefinition)
    single<LinksService>(definition = LinksServiceDefinition)
    single<TokenService>(definition = TokenServiceDefinition)
    single<AirQualityService>(definition = AirQualityServiceDefinition)
    single<AppLinkingService>(definition = AppLinkingServiceDefinition)
    single<IndoorAirQualityDeviceDataService>(definition = IndoorAirQualityDeviceDataServiceDefinition)
}
