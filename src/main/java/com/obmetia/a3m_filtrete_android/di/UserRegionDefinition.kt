/*
 * Supplies a SupportedLocales.Region from SupportedLocales.retrieveUserRegion, unlike the
 * device-region definition, which calls retrieveDeviceRegion.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserRegionDefinition : Function2<Scope, DefinitionParameters, SupportedLocales.Region> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SupportedLocales.Region = SupportedLocales.retrieveUserRegion()
}
