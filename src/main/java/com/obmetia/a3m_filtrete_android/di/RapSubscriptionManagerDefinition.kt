/*
 * Koin definition that builds the RapSubscriptionManager implementation from five scoped
 * dependencies: the Azure subscription service, the RAP bus info repository, app and user
 * preferences, and a connectivity provider. The omitted constructor value is never requested from
 * the scope. To replace it, for tests or configuration, pass it explicitly in this call rather
 * than binding it in a module.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.AzureSubscriptionService
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapSubscriptionManager
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapSubscriptionManagerImpl
import com.obmetia.a3m_filtrete_android.data.preferences.AppPreferences
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.data.repository.RapBusInfoRepository
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RapSubscriptionManagerDefinition : (Scope, DefinitionParameters) -> RapSubscriptionManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RapSubscriptionManager {
        // The sixth constructor parameter keeps its default value
        return RapSubscriptionManagerImpl(
            scope.get<AzureSubscriptionService>(),
            scope.get<RapBusInfoRepository>(),
            scope.get<AppPreferences>(),
            scope.get<UserPreferences>(),
            scope.get<ConnectivityProvider>(),
        )
    }
}
