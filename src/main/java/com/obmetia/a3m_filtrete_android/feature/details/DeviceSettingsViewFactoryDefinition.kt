/*
 * Creates a fresh DeviceSettingsViewFactory for Koin whenever it is invoked. The factory takes no
 * dependencies, so neither the scope nor the invocation parameters are read.
 */
package com.obmetia.a3m_filtrete_android.feature.details

import com.obmetia.a3m_filtrete_android.feature.details.settings.DeviceSettingsViewFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeviceSettingsViewFactoryDefinition : Function2<Scope, DefinitionParameters, DeviceSettingsViewFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeviceSettingsViewFactory {
        return DeviceSettingsViewFactory()
    }
}
