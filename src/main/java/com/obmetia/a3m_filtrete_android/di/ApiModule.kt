/*
 * Binds each API service interface to its definition object in a Koin module, so callers ask the
 * container for the interface type. ApiModule is a Function1 over Module, so it can serve wherever
 * Koin expects a module body that receives a Module. Each single call stores a definition that
 * Koin runs on the first request; Koin then reuses the built instance for later lookups.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.AccountService
import com.obmetia.a3m_filtrete_android.data.api.AirQualityService
import com.obmetia.a3m_filtrete_android.data.api.AppLinkingService
import com.obmetia.a3m_filtrete_android.data.api.AppPropertiesService
import com.obmetia.a3m_filtrete_android.data.api.AzureSubscriptionService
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
import com.obmetia.a3m_filtrete_android.data.api.RapService
import com.obmetia.a3m_filtrete_android.data.api.StatusService
import com.obmetia.a3m_filtrete_android.data.api.TokenService
import com.obmetia.a3m_filtrete_android.feature.useragreement.data.api.LinksService
import org.koin.core.module.Module

// Registers every API service as a root-scope singleton.
internal object ApiModule : Function1<Module, Unit> {
  /**
   * Lookups use the type argument as their key, not the definition's return type, so asking for an
   * Impl class directly would not match these entries. The module binds twenty distinct
   * interfaces, each once, so a lookup by any of them resolves to one definition.
   */
  override fun invoke(module: Module) {
    // Call order does not affect resolution, because Koin resolves definitions by type at request
    // time. A service may therefore depend on one registered further down this list.
    module.single<IndoorDeviceService>(definition = IndoorDeviceServiceDefinition)
    module.single<OutdoorDeviceService>(definition = OutdoorDeviceServiceDefinition)
    module.single<FilterService>(definition = FilterServiceDefinition)
    module.single<DeviceDataValuesService>(definition = DeviceDataValuesServiceDefinition)
    module.single<AccountService>(definition = AccountServiceDefinition)
    module.single<AppPropertiesService>(definition = AppPropertiesServiceDefinition)
    module.single<StatusService>(definition = StatusServiceDefinition)
    module.single<RapService>(definition = RapServiceDefinition)
    module.single<AzureSubscriptionService>(definition = AzureSubscriptionServiceDefinition)
    module.single<AzureTopicMessageService>(definition = AzureTopicMessageServiceDefinition)
    module.single<ProductFamilyService>(definition = ProductFamilyServiceDefinition)
    module.single<DashboardService>(definition = DashboardServiceDefinition)
    module.single<DeviceListService>(definition = DeviceListServiceDefinition)
    module.single<LocationService>(definition = LocationServiceDefinition)
    module.single<CurrentLocationOutdoorAirQualityService>(
      definition = CurrentLocationOutdoorAirQualityServiceDefinition
    )
    module.single<LinksService>(definition = LinksServiceDefinition)
    module.single<TokenService>(definition = TokenServiceDefinition)
    module.single<AirQualityService>(definition = AirQualityServiceDefinition)
    module.single<AppLinkingService>(definition = AppLinkingServiceDefinition)
    module.single<IndoorAirQualityDeviceDataService>(
      definition = IndoorAirQualityDeviceDataServiceDefinition
    )
  }
}
