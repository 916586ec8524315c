/*
 * Koin definition function that builds the FilterService implementation without taking any
 * dependency from the scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.FilterService
import com.obmetia.a3m_filtrete_android.data.api.FilterServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FilterServiceDefinition : Function2<Scope, DefinitionParameters, FilterService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FilterService {
        // Koin calls this whenever it resolves the binding; each call constructs a new instance.
        return FilterServiceImpl()
    }
}
