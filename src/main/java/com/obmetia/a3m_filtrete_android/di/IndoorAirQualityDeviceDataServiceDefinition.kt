/*
 * Koin definition function that builds the IndoorAirQualityDeviceDataService implementation
 * without taking any dependency from the resolving scope, so it has no ordering needs.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.IndoorAirQualityDeviceDataService
import com.obmetia.a3m_filtrete_android.data.api.IndoorAirQualityDeviceDataServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IndoorAirQualityDeviceDataServiceDefinition : Function2<Scope, DefinitionParameters, IndoorAirQualityDeviceDataService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IndoorAirQualityDeviceDataService {
        // Koin calls this whenever it resolves the binding, and each call constructs a new
        // instance.
        return IndoorAirQualityDeviceDataServiceImpl()
    }
}
