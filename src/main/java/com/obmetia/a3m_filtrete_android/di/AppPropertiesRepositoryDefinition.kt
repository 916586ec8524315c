/*
 * Koin definition that builds the app properties repository over a remote service, a database and
 * a mapper, all resolved from the calling scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.repository.AppPropertiesRepository
import com.obmetia.a3m_filtrete_android.data.repository.AppPropertiesRepositoryImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AppPropertiesRepositoryDefinition : (Scope, DefinitionParameters) -> AppPropertiesRepository {
    /**
     * Any of these types missing from the scope makes Koin throw during resolution.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) = AppPropertiesRepositoryImpl(
        service = scope.get(),
        database = scope.get(),
        mapper = scope.get()
    )
}
