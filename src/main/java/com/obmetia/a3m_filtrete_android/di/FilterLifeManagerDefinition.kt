/*
 * Supplies Koin with a FilterLifeManager implementation whose only dependency, the
 * FilterLifeRepository, is resolved from the calling scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.manager.FilterLifeManager
import com.obmetia.a3m_filtrete_android.data.manager.FilterLifeManagerImpl
import com.obmetia.a3m_filtrete_android.data.repository.FilterLifeRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FilterLifeManagerDefinition : (Scope, DefinitionParameters) -> FilterLifeManager {
    /**
     * The repository is looked up on each invocation, so a FilterLifeRepository definition must be
     * reachable from this scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FilterLifeManager =
        FilterLifeManagerImpl(
            filterLifeRepository = scope.get<FilterLifeRepository>(),
        )
}
