/*
 * Koin definition function that builds the DashboardService implementation without taking any
 * dependency from the scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.DashboardService
import com.obmetia.a3m_filtrete_android.data.api.DashboardServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DashboardServiceDefinition : Function2<Scope, DefinitionParameters, DashboardService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DashboardService {
        // Koin calls this whenever it resolves the binding, and each call constructs a new
        // instance.
        return DashboardServiceImpl()
    }
}
