/*
 * Supplies a SupportedLocales.Region by delegating to SupportedLocales.retrieveDeviceRegion,
 * ignoring both the scope and the definition parameters.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeviceRegionDefinition : Function2<Scope, DefinitionParameters, SupportedLocales.Region> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SupportedLocales.Region = SupportedLocales.retrieveDeviceRegion()
}
