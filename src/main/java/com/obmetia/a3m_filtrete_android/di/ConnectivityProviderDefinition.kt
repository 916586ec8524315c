/*
 * Koin definition that wraps the Android ConnectivityManager in the app's connectivity provider,
 * resolving the manager from the calling scope.
 */
package com.obmetia.a3m_filtrete_android.di

import android.net.ConnectivityManager

import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProviderImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ConnectivityProviderDefinition : (Scope, DefinitionParameters) -> ConnectivityProvider {
    /**
     * The ConnectivityManager is requested by explicit type argument, so a definition for that
     * platform type must exist in the container.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) = ConnectivityProviderImpl(
        connectivityManager = scope.get<ConnectivityManager>()
    )
}
