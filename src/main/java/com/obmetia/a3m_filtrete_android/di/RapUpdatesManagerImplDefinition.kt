/*
 * Koin definition that constructs the concrete RapUpdatesManagerImpl from eight scoped
 * dependencies. The RapUpdatesManager and RapUpdatesObserver definitions both fetch this type
 * rather than building their own. That makes this the only place where the implementation is
 * created and its dependencies are wired.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.AzureTopicMessageService
import com.obmetia.a3m_filtrete_android.data.cache.RapUpdatesActivateTimestampCache
import com.obmetia.a3m_filtrete_android.data.cache.UpdatedDeviceDataCache
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapUpdatesManagerImpl
import com.obmetia.a3m_filtrete_android.data.preferences.AppPreferences
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.data.repository.RapBusInfoRepository
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.a3m_filtrete_android.shared.provider.TimestampProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RapUpdatesManagerImplDefinition : (Scope, DefinitionParameters) -> RapUpdatesManagerImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RapUpdatesManagerImpl {
        // The TimestampProvider resolved here comes from TimestampProviderDefinition, which
        // returns NtpTimestampProvider.
        return RapUpdatesManagerImpl(
            scope.get<AzureTopicMessageService>(),
            scope.get<RapBusInfoRepository>(),
            scope.get<DevicePreferences>(),
            scope.get<AppPreferences>(),
            scope.get<RapUpdatesActivateTimestampCache>(),
            scope.get<UpdatedDeviceDataCache>(),
            scope.get<ConnectivityProvider>(),
            scope.get<TimestampProvider>(),
        )
    }
}
