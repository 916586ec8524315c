/*
 * Koin definition that builds the RapBusInfo repository from a remote service and a database, both
 * resolved from the calling scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.repository.RapBusInfoRepository
import com.obmetia.a3m_filtrete_android.data.repository.RapBusInfoRepositoryImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RapBusInfoRepositoryDefinition : (Scope, DefinitionParameters) -> RapBusInfoRepository {
    /**
     * Named arguments tie each resolved dependency to its constructor parameter.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) = RapBusInfoRepositoryImpl(
        service = scope.get(),
        database = scope.get()
    )
}
