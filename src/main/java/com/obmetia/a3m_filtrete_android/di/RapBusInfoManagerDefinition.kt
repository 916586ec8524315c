/*
 * Koin definition that builds the RapBusInfoManager implementation from the RAP bus info
 * repository and device preferences found in the scope. Whether the result is shared or rebuilt on
 * each request depends on how a module registers this definition.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.manager.rap.RapBusInfoManager
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapBusInfoManagerImpl
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.data.repository.RapBusInfoRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RapBusInfoManagerDefinition : (Scope, DefinitionParameters) -> RapBusInfoManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RapBusInfoManager {
        return RapBusInfoManagerImpl(
            scope.get<RapBusInfoRepository>(),
            scope.get<DevicePreferences>(),
        )
    }
}
