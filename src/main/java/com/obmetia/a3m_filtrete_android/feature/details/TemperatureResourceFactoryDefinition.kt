/*
 * Builds TemperatureResourceFactory for Koin. Its single constructor dependency is resolved from
 * the scope by type, and the invocation parameters are ignored.
 */
package com.obmetia.a3m_filtrete_android.feature.details

import com.obmetia.a3m_filtrete_android.shared.TemperatureResourceFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TemperatureResourceFactoryDefinition : Function2<Scope, DefinitionParameters, TemperatureResourceFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TemperatureResourceFactory {
        return TemperatureResourceFactory(scope.get())
    }
}
