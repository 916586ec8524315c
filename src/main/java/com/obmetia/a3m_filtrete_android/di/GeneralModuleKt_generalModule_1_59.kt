package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.factory.DevicesFactory
import com.obmetia.a3m_filtrete_android.data.factory.DevicesFactoryImpl
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object GeneralModuleKt_generalModule_1_59 :
        Lambda<DevicesFactory>(2), Function2<Scope, DefinitionParameters, DevicesFactory> {
    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): DevicesFactory {
        // Five dependencies are found by string names that must match their registrations exactly;
        // a mismatch only fails at resolution time. Argument order follows the DevicesFactoryImpl
        // constructor.
        return DevicesFactoryImpl(scope.get(named("DeviceAirFactory"),
                null),
                scope.get(named("IndoorDeviceFactory"), null),
                scope.get(named("OutdoorDeviceFactory"), null),
                scope.get(named("CurrentOutdoorLocationFactory"), null),
                scope.get(named("DeviceFilter"), null),
                scope.get<AppPropertiesManager>(null, null))
    }
}
