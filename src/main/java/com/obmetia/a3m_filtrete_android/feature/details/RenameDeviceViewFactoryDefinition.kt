/*
 * Creates a fresh RenameDeviceViewFactory for Koin whenever it is invoked. It needs no
 * dependencies, so the scope and the parameters are both ignored.
 */
package com.obmetia.a3m_filtrete_android.feature.details

import com.obmetia.a3m_filtrete_android.feature.details.settings.rename.RenameDeviceViewFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RenameDeviceViewFactoryDefinition : Function2<Scope, DefinitionParameters, RenameDeviceViewFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RenameDeviceViewFactory {
        return RenameDeviceViewFactory()
    }
}
