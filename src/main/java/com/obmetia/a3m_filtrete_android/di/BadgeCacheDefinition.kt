/*
 * Gives Koin a new BadgeCache from its no-argument constructor and does not read the scope or the
 * definition parameters.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.cache.BadgeCache
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BadgeCacheDefinition : Function2<Scope, DefinitionParameters, BadgeCache> {
  override fun invoke(
    scope: Scope,
    definitionParameters: DefinitionParameters
  ) = BadgeCache()
}
