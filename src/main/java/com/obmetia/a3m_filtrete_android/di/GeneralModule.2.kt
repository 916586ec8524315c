package com.obmetia.a3m_filtrete_android.di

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
import com.obmetia.a3m_filtrete_android.feature.useragreement.data.api.LinksService
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Binds each API interface to one shared instance. Koin builds a singleton the first time it is
 * requested, not when the module loads, so the order of these lines does not matter. A dependency
 * between two services here is resolved at that first request.
 */
val apiModule: Module = module {
    single<IndoorDeviceService>(definition = IndoorDeviceServiceDefinition)
    single<OutdoorDeviceService>(definition = OutdoorDeviceServiceDefinition)
    single<FilterService>(definition = FilterServiceDefinition)
    single<DeviceDataValuesService>(definition = DeviceDataValuesServiceDefinition)
    // Creating this service needs an AnalyticsTrigger from another loaded module.
    single<AccountService>(definition = AccountServiceDefinition)
    single<AppPropertiesService>(definition = AppPropertiesServiceDefinition)
    single<AzureTopicMessageService>(definition = AzureTopicMessageServiceDefinition)
    single<ProductFamilyService>(definition = ProductFamilyServiceDefinition)
    single<DashboardService>(definition = DashboardServiceDefinition)
    single<DeviceListService>(definition = DeviceListServiceDefinition)
    single<LocationService>(definition = LocationServiceDefinition)
    single<CurrentLocationOutdoorAirQualityService>(definition = CurrentLocationOutdoorAirQualityServiceDefinition)
    // Creating this service needs a Region under the "user" qualifier from another loaded module.
    single<LinksService>(definition = LinksServiceDefinition)
    single<TokenService>(definition = TokenServiceDefinition)
    single<AirQualityService>(definition = AirQualityServiceDefinition)
    single<AppLinkingService>(definition = AppLinkingServiceDefinition)
    single<IndoorAirQualityDeviceDataService>(definition = IndoorAirQualityDeviceDataServiceDefinition)
}
/**
 * Holds no definitions, so loading it registers nothing.
 */
val generalModule: Module = module { }
