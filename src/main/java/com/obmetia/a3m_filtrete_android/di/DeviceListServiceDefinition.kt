/*
 * Koin definition function that builds the DeviceListService implementation without taking any
 * dependency from the scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.DeviceListService
import com.obmetia.a3m_filtrete_android.data.api.DeviceListServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeviceListServiceDefinition : Function2<Scope, DefinitionParameters, DeviceListService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeviceListService {
        // Koin calls this whenever it resolves the binding, and each call constructs a new
        // instance.
        return DeviceListServiceImpl()
    }
}
