/*
 * Koin definition function that builds the LocationService implementation without taking any
 * dependency from the scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.LocationService
import com.obmetia.a3m_filtrete_android.data.api.LocationServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocationServiceDefinition : Function2<Scope, DefinitionParameters, LocationService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LocationService {
        // Koin calls this whenever it resolves the binding, and each call constructs a new
        // instance.
        return LocationServiceImpl()
    }
}
