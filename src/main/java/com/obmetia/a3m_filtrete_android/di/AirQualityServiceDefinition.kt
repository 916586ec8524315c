/*
 * Koin definition function that builds the AirQualityService implementation without taking any
 * dependency from the scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.AirQualityService
import com.obmetia.a3m_filtrete_android.data.api.AirQualityServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AirQualityServiceDefinition : Function2<Scope, DefinitionParameters, AirQualityService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AirQualityService {
        // Koin calls this whenever it resolves the binding, and each call constructs a new
        // instance.
        return AirQualityServiceImpl()
    }
}
