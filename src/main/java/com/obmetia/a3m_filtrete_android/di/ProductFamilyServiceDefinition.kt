/*
 * Koin definition function that builds the ProductFamilyService implementation without taking any
 * dependency from the resolving scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.ProductFamilyService
import com.obmetia.a3m_filtrete_android.data.api.ProductFamilyServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductFamilyServiceDefinition : Function2<Scope, DefinitionParameters, ProductFamilyService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProductFamilyService {
        // Koin calls this whenever it resolves the binding, and each call constructs a new
        // instance.
        return ProductFamilyServiceImpl()
    }
}
