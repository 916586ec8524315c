/*
 * Koin definition function that builds the TokenService implementation without taking any
 * dependency from the scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.TokenService
import com.obmetia.a3m_filtrete_android.data.api.TokenServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TokenServiceDefinition : Function2<Scope, DefinitionParameters, TokenService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TokenService {
        // Koin calls this whenever it resolves the binding; each call constructs a new instance.
        return TokenServiceImpl()
    }
}
