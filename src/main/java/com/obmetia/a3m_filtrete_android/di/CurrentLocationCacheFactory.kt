/*
 * Returns a new current-location cache for Koin; it needs no context, so the scope and parameters
 * are ignored.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.cache.CurrentLocationCache
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CurrentLocationCacheFactory : Function2<Scope, DefinitionParameters, CurrentLocationCache> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CurrentLocationCache {
        return CurrentLocationCache()
    }
}
