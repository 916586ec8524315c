/*
 * Gives Koin a new TipsCache from its no-argument constructor and does not read the scope or the
 * definition parameters.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.cache.TipsCache
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TipsCacheDefinition : Function2<Scope, DefinitionParameters, TipsCache> {
  override fun invoke(
    scope: Scope,
    definitionParameters: DefinitionParameters
  ) = TipsCache()
}
