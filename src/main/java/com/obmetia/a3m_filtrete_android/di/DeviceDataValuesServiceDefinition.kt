/*
 * Koin definition function that builds the DeviceDataValuesService implementation without taking
 * any dependency from the resolving scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.DeviceDataValuesService
import com.obmetia.a3m_filtrete_android.data.api.DeviceDataValuesServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeviceDataValuesServiceDefinition : Function2<Scope, DefinitionParameters, DeviceDataValuesService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeviceDataValuesService {
        // Koin calls this whenever it resolves the binding, and each call constructs a new
        // instance of the implementation.
        return DeviceDataValuesServiceImpl()
    }
}
