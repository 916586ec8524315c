/*
 * Supplies Koin with an IndoorAirQualityDeviceDataMapper, backed by the implementation class and
 * wired to the AppPropertiesManager found in the scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.mapper.IndoorAirQualityDeviceDataMapper
import com.obmetia.a3m_filtrete_android.data.mapper.IndoorAirQualityDeviceDataMapperImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IndoorAirQualityDeviceDataMapperDefinition : (Scope, DefinitionParameters) -> IndoorAirQualityDeviceDataMapper {
    /**
     * The declared return type is the interface, so whoever resolves
     * IndoorAirQualityDeviceDataMapper gets this implementation, as the repository definition in
     * this package does.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IndoorAirQualityDeviceDataMapper =
        IndoorAirQualityDeviceDataMapperImpl(
            appPropertiesManager = scope.get<AppPropertiesManager>(),
        )
}
