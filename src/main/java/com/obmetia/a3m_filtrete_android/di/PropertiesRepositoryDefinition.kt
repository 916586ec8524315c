/*
 * Koin definition that builds the properties repository from a location service, a cache and an
 * analytics trigger, all resolved from the calling scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.repository.PropertiesRepository
import com.obmetia.a3m_filtrete_android.data.repository.PropertiesRepositoryImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PropertiesRepositoryDefinition : (Scope, DefinitionParameters) -> PropertiesRepository {
    /**
     * Resolution of any argument throws if its type is not registered in the scope.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) = PropertiesRepositoryImpl(
        locationService = scope.get(),
        cache = scope.get(),
        analyticsTrigger = scope.get()
    )
}
