/*
 * Koin definition function that builds the IndoorDeviceService implementation without taking any
 * dependency from the resolving scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IndoorDeviceServiceDefinition : Function2<Scope, DefinitionParameters, IndoorDeviceService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IndoorDeviceService {
        // Koin calls this whenever it resolves the binding, and each call constructs a new
        // instance.
        return IndoorDeviceServiceImpl()
    }
}
