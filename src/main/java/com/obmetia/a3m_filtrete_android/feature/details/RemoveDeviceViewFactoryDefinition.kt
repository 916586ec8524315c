/*
 * Creates a fresh RemoveDeviceViewFactory for Koin whenever it is invoked. It needs no
 * dependencies, so the scope and the parameters are both ignored.
 */
package com.obmetia.a3m_filtrete_android.feature.details

import com.obmetia.a3m_filtrete_android.feature.details.settings.remove.RemoveDeviceViewFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RemoveDeviceViewFactoryDefinition : Function2<Scope, DefinitionParameters, RemoveDeviceViewFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RemoveDeviceViewFactory {
        return RemoveDeviceViewFactory()
    }
}
