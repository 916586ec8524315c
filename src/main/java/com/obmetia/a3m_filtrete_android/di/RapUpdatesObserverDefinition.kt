/*
 * Exposes RapUpdatesObserver through the scope's RapUpdatesManagerImpl binding. Observers and the
 * RapUpdatesManager view can therefore share one instance when that binding is a single.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.manager.rap.RapUpdatesManagerImpl
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapUpdatesObserver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RapUpdatesObserverDefinition : (Scope, DefinitionParameters) -> RapUpdatesObserver {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RapUpdatesObserver {
        return scope.get<RapUpdatesManagerImpl>()
    }
}
