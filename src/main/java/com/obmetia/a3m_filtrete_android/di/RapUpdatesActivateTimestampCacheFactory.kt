/*
 * Supplies Koin with a new RapUpdatesActivateTimestampCache on each call; the cache takes no
 * constructor arguments, so the scope and parameters are ignored.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.cache.RapUpdatesActivateTimestampCache
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RapUpdatesActivateTimestampCacheFactory : Function2<Scope, DefinitionParameters, RapUpdatesActivateTimestampCache> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RapUpdatesActivateTimestampCache {
        return RapUpdatesActivateTimestampCache()
    }
}
