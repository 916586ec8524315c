/*
 * Koin module that registers factory definitions for the presenters of the add-property flow
 * screens and for their supporting services, so every request builds a new instance. Callers pass
 * per-screen values, such as the view, device type and optional sensor id, through parametersOf in
 * the order each lambda destructures them, because Koin matches those parameters by position. All
 * other constructor arguments come from get(), which Koin resolves by type, and creation fails at
 * request time if no matching definition exists in the loaded modules. The upload BasePresenter
 * definition does not build a presenter itself but forwards to the filter or indoor definition.
 * Address lookups go through the Geocoder and AddressResolver definitions at the end.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property

import android.location.Geocoder
import com.obmetia.a3m_filtrete_android.feature.add.property.add.AddPropertyContract
import com.obmetia.a3m_filtrete_android.feature.add.property.add.AddPropertyFragment
import com.obmetia.a3m_filtrete_android.feature.add.property.add.AddPropertyPresenter
import com.obmetia.a3m_filtrete_android.feature.add.property.add.map.PropertyMapLocationContract
import com.obmetia.a3m_filtrete_android.feature.add.property.add.map.PropertyMapLocationFragment
import com.obmetia.a3m_filtrete_android.feature.add.property.add.map.PropertyMapLocationPresenter
import com.obmetia.a3m_filtrete_android.feature.add.property.add.zip.PropertyZipLocationContract
import com.obmetia.a3m_filtrete_android.feature.add.property.add.zip.PropertyZipLocationPresenter
import com.obmetia.a3m_filtrete_android.feature.add.property.multiple.MultiplePropertiesContract
import com.obmetia.a3m_filtrete_android.feature.add.property.multiple.MultiplePropertiesPresenter
import com.obmetia.a3m_filtrete_android.feature.add.property.room.AddRoomContract
import com.obmetia.a3m_filtrete_android.feature.add.property.room.AddRoomFragment
import com.obmetia.a3m_filtrete_android.feature.add.property.room.AddRoomPresenter
import com.obmetia.a3m_filtrete_android.feature.add.property.room.repository.RoomRepository
import com.obmetia.a3m_filtrete_android.feature.add.property.room.repository.RoomRepositoryImpl
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.AddressResolver
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.GeocoderAddressResolver
import com.obmetia.a3m_filtrete_android.feature.add.property.success.SuccessContract
import com.obmetia.a3m_filtrete_android.feature.add.property.success.SuccessPresenter
import com.obmetia.a3m_filtrete_android.feature.add.property.success.ffs.SuccessSetupContract
import com.obmetia.a3m_filtrete_android.feature.add.property.success.ffs.SuccessSetupPresenter
import com.obmetia.a3m_filtrete_android.feature.add.property.upload.UploadDeviceContract
import com.obmetia.a3m_filtrete_android.feature.add.property.upload.UploadFilterPresenter
import com.obmetia.a3m_filtrete_android.feature.add.property.upload.UploadIndoorPresenter
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

/**
 * Dependency injection module for the add property flow.
 *
 * Presenters that take an optional sensor id receive a [PropertyFlowSensorTokenCleaner]
 * only when a sensor id is given.
 */
val propertyModule = module {

    // Sensor token cleaner bound to the given sensor id
    factory<PropertyFlowSensorTokenCleaner> { (sensorId: String) ->
        PropertyFlowSensorTokenCleaner(sensorId, get())
    }

    // Add Property
    factory<AddPropertyContract.Presenter> { (view: AddPropertyFragment, deviceType: DeviceType, sensorId: String?) ->
        AddPropertyPresenter(
            view,
            get(),
            get(),
            deviceType,
            sensorId?.let { get<PropertyFlowSensorTokenCleaner> { parametersOf(it) } }
        )
    }

    // Map Location
    factory<PropertyMapLocationContract.Presenter> { (view: PropertyMapLocationFragment) ->
        PropertyMapLocationPresenter(view, get(), get(), get())
    }

    // Add Room
    factory<AddRoomContract.Presenter> { (view: AddRoomFragment, deviceType: DeviceType, sensorId: String?) ->
        AddRoomPresenter(
            view,
            get(),
            get(),
            deviceType,
            sensorId?.let { get<PropertyFlowSensorTokenCleaner> { parametersOf(it) } }
        )
    }

    // ZIP Location
    factory<PropertyZipLocationContract.Presenter> { (view: PropertyZipLocationContract.View) ->
        PropertyZipLocationPresenter(view, get(), get())
    }

    // Multiple Properties
    factory<MultiplePropertiesContract.Presenter> { (
        view: MultiplePropertiesContract.View,
        deviceType: DeviceType,
        sensorId: String?
    ) ->
        MultiplePropertiesPresenter(
            view,
            get(),
            get(),
            deviceType,
            sensorId?.let { get<PropertyFlowSensorTokenCleaner> { parametersOf(it) } }
        )
    }

    // Upload Device
    factory<UploadDeviceContract.FilterPresenter> { (view: UploadDeviceContract.View) ->
        UploadFilterPresenter(
            view,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // Registered under its own interface type, separate from the filter presenter, so the
    // BasePresenter definition below can ask for either one by type. Like the filter presenter it
    // takes only the view as a parameter, but six of its dependencies come from the container
    // instead of nine.
    factory<UploadDeviceContract.IndoorPresenter> { (view: UploadDeviceContract.View) ->
        UploadIndoorPresenter(
            view,
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // Default presenter that selects the correct type based on DeviceType
    factory<UploadDeviceContract.BasePresenter> { (view: UploadDeviceContract.View, deviceType: DeviceType) ->
        if (deviceType.isFilter) {
            // Only the view is forwarded and deviceType is dropped, so the chosen presenter never
            // receives the device type through this path. For example, a filter device type yields
            // a new UploadFilterPresenter bound to the same view.
            get<UploadDeviceContract.FilterPresenter> { parametersOf(view) }
        } else {
            // Every device type whose isFilter is false, not just one specific type, ends up with
            // the indoor presenter.
            get<UploadDeviceContract.IndoorPresenter> { parametersOf(view) }
        }
    }

    // Success
    factory<SuccessContract.Presenter> { (view: SuccessContract.View) ->
        SuccessPresenter(view, get(), get(), get(), get(), get())
    }
    // Takes only the view as a parameter, with its two other constructor arguments resolved from
    // the container by type.
    factory<SuccessSetupContract.Presenter> { (view: SuccessSetupContract.View) ->
        SuccessSetupPresenter(view, get(), get())
    }

    // Address Resolution (Android Geocoder in the user's region locale)
    factory<Geocoder> { Geocoder(androidContext(), SupportedLocales.retrieveUserRegion().javaLocale) }
    // Built fresh on each injection, so no repository state is shared between the screens that
    // request one; its single dependency is resolved by type.
    factory<RoomRepository> { RoomRepositoryImpl(get()) }
    // Because both this resolver and the Geocoder are factories, any Geocoder obtained here is new
    // on each request and reads the user's region at that moment, so a change of region only
    // affects resolvers created after it.
    factory<AddressResolver> { GeocoderAddressResolver(get()) }
}
