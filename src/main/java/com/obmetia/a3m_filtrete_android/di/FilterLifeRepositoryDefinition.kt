/*
 * Builds the FilterLifeRepository for Koin, handing it the resources of the Android context that
 * Koin was started with.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.repository.FilterLifeRepository
import com.obmetia.a3m_filtrete_android.data.repository.FilterLifeRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FilterLifeRepositoryDefinition : (Scope, DefinitionParameters) -> FilterLifeRepository {
    /**
     * Only the Resources object is passed on, so the repository receives resource access rather
     * than the whole context.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FilterLifeRepository =
        FilterLifeRepositoryImpl(
            resources = scope.androidContext().resources,
        )
}
