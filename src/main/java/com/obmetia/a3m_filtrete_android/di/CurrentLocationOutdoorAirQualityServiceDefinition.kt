/*
 * Koin definition function that builds the CurrentLocationOutdoorAirQualityService implementation
 * without taking any dependency from the resolving scope, so it can be declared in any module.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.CurrentLocationOutdoorAirQualityService
import com.obmetia.a3m_filtrete_android.data.api.CurrentLocationOutdoorAirQualityServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CurrentLocationOutdoorAirQualityServiceDefinition : Function2<Scope, DefinitionParameters, CurrentLocationOutdoorAirQualityService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CurrentLocationOutdoorAirQualityService {
        // Koin calls this whenever it resolves the binding, and each call constructs a new
        // instance.
        return CurrentLocationOutdoorAirQualityServiceImpl()
    }
}
