/*
 * Supplies Koin with an AccountInfoCache, building a new instance with no dependencies each time
 * the definition is invoked.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.cache.AccountInfoCache
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AccountInfoCacheDefinition : (Scope, DefinitionParameters) -> AccountInfoCache {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AccountInfoCache = AccountInfoCache()
}
