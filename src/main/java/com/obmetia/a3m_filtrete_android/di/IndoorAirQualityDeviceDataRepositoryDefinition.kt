/*
 * Builds the IndoorAirQualityDeviceDataRepository for Koin from two scope dependencies: the device
 * data service and the mapper interface, which IndoorAirQualityDeviceDataMapperDefinition can
 * produce.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.IndoorAirQualityDeviceDataService
import com.obmetia.a3m_filtrete_android.data.mapper.IndoorAirQualityDeviceDataMapper
import com.obmetia.a3m_filtrete_android.data.repository.IndoorAirQualityDeviceDataRepository
import com.obmetia.a3m_filtrete_android.data.repository.IndoorAirQualityDeviceDataRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IndoorAirQualityDeviceDataRepositoryDefinition : (Scope, DefinitionParameters) -> IndoorAirQualityDeviceDataRepository {
    /**
     * When the mapper comes from that definition, resolving it here also pulls in
     * AppPropertiesManager, so that chain must be resolvable before this repository is requested.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IndoorAirQualityDeviceDataRepository =
        IndoorAirQualityDeviceDataRepositoryImpl(
            service = scope.get<IndoorAirQualityDeviceDataService>(),
            mapper = scope.get<IndoorAirQualityDeviceDataMapper>(),
        )
}
