/*
 * Koin definition function that builds the AppLinkingService implementation without taking any
 * dependency from the scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.AppLinkingService
import com.obmetia.a3m_filtrete_android.data.api.AppLinkingServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppLinkingServiceDefinition : Function2<Scope, DefinitionParameters, AppLinkingService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppLinkingService {
        // Koin calls this whenever it resolves the binding, and each call constructs a new
        // instance.
        return AppLinkingServiceImpl()
    }
}
