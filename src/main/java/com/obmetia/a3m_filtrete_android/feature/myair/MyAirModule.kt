/*
 * Wires the MyAir screen into Koin. It registers a presenter built from runtime arguments plus
 * graph-resolved collaborators, and a set of DeviceFactory bindings that turn network responses
 * into device models. Every binding is a factory, so each resolution creates a new instance.
 * Several bindings share the same declared type and are told apart only by their named qualifier.
 * The indoor factory is assembled from two of these qualified factories, and two others read
 * Android resources, so Koin must be started with an Android context.
 */
package com.obmetia.a3m_filtrete_android.feature.myair

import com.obmetia.a3m_filtrete_android.AppLifecycleObserver
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.data.model.network.CurrentOutdoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorInfoResponse
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.AirMonitoringDeviceFactoryRawData
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.AirPurifierDeviceFactory
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.DeviceFactory
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.FilterDeviceFactory
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.IndoorDeviceFactory
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.OutdoorDeviceFactory
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.PurpleAirDeviceFactory
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.PurpleairDeviceDataValuesResponseDeviceFactory
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.SpeckDeviceFactory
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.contract.Device
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_AIR_PURIFIER_FACTORY
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_DETAILS_PURPLE_AIR_FACTORY
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_FILTER_FACTORY
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_INDOOR_FACTORY
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_OUTDOOR_CURRENT_LOCATION_FACTORY
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_OUTDOOR_FACTORY
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_OUTDOOR_PLACES_FACTORY
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_PURPLE_AIR_FACTORY
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_SPECK_FACTORY
import kotlin.Pair
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin matches bindings by class, not by generic arguments, so DeviceFactory registrations with
 * different type parameters still need a distinct qualifier, and consumers must request the same
 * name to get the intended converter.
 */
val myAirModule = module {

    // Callers must pass parametersOf in this lambda's order. The last two positions are swapped
    // when forwarded, so MyAirPresenter receives the filter position before the outdoor one.
    factory<MyAirContract.Presenter> { (view: MyAirContract.View, selectedAirPurifier: Int, selectedIndoor: Int, selectedOutdoor: Int, selectedFilter: Int) ->
        MyAirPresenter(
            view,
            selectedAirPurifier,
            selectedIndoor,
            selectedFilter,
            selectedOutdoor,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get<AppLifecycleObserver>(),
            get(),
            get<AppPropertiesManager>(),
            get(),
            get(),
            get()
        )
    }

    // The input type is Any?, so this binding is not restricted to one of the
    // AirMonitoringDeviceFactoryRawData wrappers used by the other bindings.
    factory<DeviceFactory<Any?, Device>>(
        named(NAMED_DI_DEVICE_DETAILS_PURPLE_AIR_FACTORY)
    ) {
        PurpleairDeviceDataValuesResponseDeviceFactory()
    }

    // Only this factory and the current-location outdoor factory take androidContext().resources.
    // The second argument is resolved from the graph by the constructor's parameter type.
    factory<DeviceFactory<AirMonitoringDeviceFactoryRawData<IndoorDeviceResponse>, AirPurifierDevice>>(
        named(NAMED_DI_DEVICE_AIR_PURIFIER_FACTORY)
    ) {
        AirPurifierDeviceFactory(
            androidContext().resources,
            get()
        )
    }
    // This binding shares its declared type with the Speck and indoor bindings below, so only the
    // qualifier selects which implementation is returned.
    factory<DeviceFactory<AirMonitoringDeviceFactoryRawData<IndoorDeviceResponse>, IndoorDevice>>(
        named(NAMED_DI_DEVICE_PURPLE_AIR_FACTORY)
    ) {
        PurpleAirDeviceFactory()
    }
    factory<DeviceFactory<AirMonitoringDeviceFactoryRawData<IndoorDeviceResponse>, IndoorDevice>>(
        named(NAMED_DI_DEVICE_SPECK_FACTORY)
    ) {
        SpeckDeviceFactory()
    }
    // This binding has the same declared type as the two factories it composes, so it is
    // distinguished from them only by its own qualifier.
    factory<DeviceFactory<AirMonitoringDeviceFactoryRawData<IndoorDeviceResponse>, IndoorDevice>>(
        named(NAMED_DI_DEVICE_INDOOR_FACTORY)
    ) {
        // Both dependencies are looked up by qualifier when this factory is resolved. Renaming
        // either name makes that lookup fail at runtime, not at compile time. PurpleAir is passed
        // first and Speck second.
        IndoorDeviceFactory(
            get(named(NAMED_DI_DEVICE_PURPLE_AIR_FACTORY)),
            get(named(NAMED_DI_DEVICE_SPECK_FACTORY))
        )
    }
    // The input FilterDevice is the imported data.model type. The output has the same simple name,
    // so it is written fully qualified.
    factory<DeviceFactory<FilterDevice, com.obmetia.a3m_filtrete_android.feature.myair.data.model.FilterDevice>>(
        named(NAMED_DI_DEVICE_FILTER_FACTORY)
    ) {
        FilterDeviceFactory()
    }
    // The three outdoor bindings all produce OutdoorDevice but differ by the response type they
    // wrap: OutdoorDeviceResponse here, then CurrentOutdoorDeviceResponse, then
    // OutdoorInfoResponse.
    factory<DeviceFactory<AirMonitoringDeviceFactoryRawData<OutdoorDeviceResponse>, OutdoorDevice>>(
        named(NAMED_DI_DEVICE_OUTDOOR_FACTORY)
    ) {
        OutdoorDeviceFactory.RegularFactory()
    }

    factory<DeviceFactory<AirMonitoringDeviceFactoryRawData<CurrentOutdoorDeviceResponse>, OutdoorDevice>>(
        named(NAMED_DI_DEVICE_OUTDOOR_CURRENT_LOCATION_FACTORY)
    ) {
        // The current-location variant is the only outdoor factory that receives resources.
        OutdoorDeviceFactory.CurrentLocationFactory(
            androidContext().resources
        )
    }

    factory<DeviceFactory<AirMonitoringDeviceFactoryRawData<OutdoorInfoResponse>, OutdoorDevice>>(
        named(NAMED_DI_DEVICE_OUTDOOR_PLACES_FACTORY)
    ) {
        OutdoorDeviceFactory.PlacesFactory()
    }
}
