/*
 * Registers the Bluetooth-related objects with Koin and gives access to a named scope for RAP
 * provisioning. App-wide definitions cover the system BluetoothManager, the sensor session
 * provider, scanners, repositories and analytics triggers. The RAP scanner, data handlers and
 * connector are scoped, so they exist only inside the provisioning scope. Callers must open that
 * scope with getOrCreateRapProvisioningScope before resolving RAP components from it.
 */
package com.obmetia.a3m_filtrete_android.ble

import android.bluetooth.BluetoothManager
import android.content.Context
import com.obmetia.a3m_filtrete_android.analytic.SensorDataCollectionInfoAnalyticsTracker
import com.obmetia.a3m_filtrete_android.analytic.trigger.DataGatheringEventTrigger
import com.obmetia.a3m_filtrete_android.ble.rap.RapBleConnector
import com.obmetia.a3m_filtrete_android.ble.rap.RapBleConnectorImpl
import com.obmetia.a3m_filtrete_android.ble.rap.RapBleConnectorRelease
import com.obmetia.a3m_filtrete_android.ble.rap.RapBleScanner
import com.obmetia.a3m_filtrete_android.ble.rap.RapBleScannerImpl
import com.obmetia.a3m_filtrete_android.ble.rap.RapCommandInfo
import com.obmetia.a3m_filtrete_android.ble.rap.RapDataEncoderDecoder
import com.obmetia.a3m_filtrete_android.ble.rap.RapDataHandler
import com.obmetia.a3m_filtrete_android.ble.rap.RapDataHandlerImpl
import com.obmetia.a3m_filtrete_android.ble.sensor.SensorBleConnectorSessionProvider
import com.obmetia.a3m_filtrete_android.ble.sensor.SensorBleConnectorSessionProviderImpl
import com.obmetia.a3m_filtrete_android.ble.sensor.SensorBleScanner
import com.obmetia.a3m_filtrete_android.ble.sensor.SensorTokenCleaner
import com.obmetia.a3m_filtrete_android.ble.sensor.SimpleSensorTokenCleaner
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorContentRepository
import com.obmetia.a3m_filtrete_android.shared.provider.BluetoothProvider
import com.obmetia.a3m_filtrete_android.shared.provider.BluetoothProviderImpl
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent

/**
 * The same string serves as both the scope instance id and the scope qualifier name, which lets
 * the lookup and creation functions below agree.
 */
private const val RAP_PROVISIONING_SCOPE_ID = "RapProvisioningScopeId"

val bleModule = module {

    factory {
        androidContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }

    // As a single, one session provider is shared by every SimpleSensorTokenCleaner, even though
    // the cleaners themselves are factories.
    single<SensorBleConnectorSessionProvider> {
        SensorBleConnectorSessionProviderImpl(androidContext())
    }

    factory<SensorTokenCleaner> {
        SimpleSensorTokenCleaner(sessionProvider = get())
    }

    // The device family is passed in at resolution time as a Koin parameter, so each get creates a
    // scanner for the requested family.
    factory<LambdaBleScanner> { (targetDeviceType: BleDeviceFamily) ->
        SensorBleScanner(bluetoothManager = get(), deviceFamily = targetDeviceType)
    }

    factory<BluetoothProvider> {
        BluetoothProviderImpl(context = androidContext())
    }

    factory {
        SensorContentRepository()
    }

    factory {
        DataGatheringEventTrigger(
            get<SensorDataCollectionInfoAnalyticsTracker>(),
            get<AnalyticsTrigger>()
        )
    }

    scope(named(RAP_PROVISIONING_SCOPE_ID)) {
        scoped<RapBleScanner> { (targetDeviceType: BleDeviceFamily) ->
            RapBleScannerImpl(
                deviceFamily = targetDeviceType,
                bluetoothManager = get()
            )
        }

        scoped<RapDataHandler> { RapDataHandlerImpl() }

        // This is a second RapDataHandlerImpl, separate from the one bound to RapDataHandler,
        // because each scoped definition holds its own instance.
        scoped<RapDataEncoderDecoder> { RapDataHandlerImpl() }

        // The abort command is encoded once, when the connector is first built in the scope.
        // Binding both interfaces makes RapBleConnector and RapBleConnectorRelease resolve to that
        // same instance.
        scoped {
            RapBleConnectorImpl(
                context = androidContext(),
                abortCommand = get<RapDataEncoderDecoder>().encode(RapCommandInfo.ABORT_PROVISIONING)
            )
        }.binds(arrayOf(RapBleConnector::class, RapBleConnectorRelease::class))
    }
}

/**
 * The JvmName lets Java callers use rapProvisioningScopeOrNull() instead of the default getter
 * name.
 */
@get:JvmName("rapProvisioningScopeOrNull")
val rapProvisioningScope: Scope? get() = getRapProvisioningScope()

fun getRapProvisioningScope(): Scope? {
    // Returns null when the scope has not been created yet or has already been closed.
    return KoinJavaComponent.getKoin().getScopeOrNull(RAP_PROVISIONING_SCOPE_ID)
}

fun getOrCreateRapProvisioningScope(): Scope {
    // If a scope with this id already exists, that scope is returned, so the scoped RAP objects
    // are shared until it is closed.
    return KoinJavaComponent.getKoin().getOrCreateScope(
        RAP_PROVISIONING_SCOPE_ID,
        named(RAP_PROVISIONING_SCOPE_ID)
    )
}
