/*
 * Koin definition that builds the API status manager from a status service, device preferences and
 * a connectivity provider, all resolved from the calling scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.manager.ApiStatusManager
import com.obmetia.a3m_filtrete_android.data.manager.ApiStatusManagerImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ApiStatusManagerDefinition : (Scope, DefinitionParameters) -> ApiStatusManager {
    /**
     * Named arguments keep each resolved dependency tied to its constructor parameter even if that
     * parameter order changes.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) = ApiStatusManagerImpl(
        statusService = scope.get(),
        devicePreferences = scope.get(),
        connectivityProvider = scope.get()
    )
}
