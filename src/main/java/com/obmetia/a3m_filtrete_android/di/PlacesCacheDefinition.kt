/*
 * Supplies Koin with a PlacesCache created with no arguments, the cache type that
 * PlacesRepositoryDefinition resolves for its repository.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.cache.PlacesCache
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PlacesCacheDefinition : (Scope, DefinitionParameters) -> PlacesCache {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PlacesCache = PlacesCache()
}
