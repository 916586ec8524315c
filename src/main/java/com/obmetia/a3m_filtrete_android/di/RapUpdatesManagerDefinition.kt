/*
 * Exposes RapUpdatesManager by fetching the scope's RapUpdatesManagerImpl instead of constructing
 * one. When that binding is a single, this interface and RapUpdatesObserver therefore share one
 * instance.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.manager.rap.RapUpdatesManager
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapUpdatesManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RapUpdatesManagerDefinition : (Scope, DefinitionParameters) -> RapUpdatesManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RapUpdatesManager {
        return scope.get<RapUpdatesManagerImpl>()
    }
}
