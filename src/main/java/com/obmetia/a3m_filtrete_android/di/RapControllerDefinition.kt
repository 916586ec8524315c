/*
 * Koin definition that builds the RapController implementation from six scoped dependencies. Two
 * of them, RapBusInfoManager and RapUpdatesManager, are produced by other definitions in this
 * package, so resolving this one resolves those first. RapUpdatesManager in turn resolves to
 * whatever RapUpdatesManagerImpl the scope holds.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.cache.RapUpdatesActivateTimestampCache
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapBusInfoManager
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapController
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapControllerImpl
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapUpdatesManager
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapUpdatesTrigger
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.data.workers.ForegroundWorkerHandler
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RapControllerDefinition : (Scope, DefinitionParameters) -> RapController {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RapController {
        return RapControllerImpl(
            scope.get<ForegroundWorkerHandler>(),
            scope.get<DevicePreferences>(),
            scope.get<RapUpdatesTrigger>(),
            scope.get<RapUpdatesActivateTimestampCache>(),
            scope.get<RapBusInfoManager>(),
            scope.get<RapUpdatesManager>(),
        )
    }
}
