/*
 * Koin definition function that builds the OutdoorDeviceService implementation without taking any
 * dependency from the resolving scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.OutdoorDeviceService
import com.obmetia.a3m_filtrete_android.data.api.OutdoorDeviceServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OutdoorDeviceServiceDefinition : Function2<Scope, DefinitionParameters, OutdoorDeviceService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OutdoorDeviceService {
        // Koin calls this whenever it resolves the binding, and each call constructs a new
        // instance.
        return OutdoorDeviceServiceImpl()
    }
}
