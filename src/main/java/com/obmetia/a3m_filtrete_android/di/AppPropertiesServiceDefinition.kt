/*
 * Koin definition function that builds the AppPropertiesService implementation without taking any
 * dependency from the resolving scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.AppPropertiesService
import com.obmetia.a3m_filtrete_android.data.api.AppPropertiesServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppPropertiesServiceDefinition : Function2<Scope, DefinitionParameters, AppPropertiesService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppPropertiesService {
        // Koin calls this whenever it resolves the binding, and each call constructs a new
        // instance.
        return AppPropertiesServiceImpl()
    }
}
