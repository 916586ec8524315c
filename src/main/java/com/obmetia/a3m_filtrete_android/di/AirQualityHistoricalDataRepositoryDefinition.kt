/*
 * Koin definition that builds the air quality historical data repository, resolving its service,
 * mapper and data cache from the scope it is invoked in.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.repository.AirQualityHistoricalDataRepository
import com.obmetia.a3m_filtrete_android.data.repository.AirQualityHistoricalDataRepositoryImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AirQualityHistoricalDataRepositoryDefinition :
    (Scope, DefinitionParameters) -> AirQualityHistoricalDataRepository {
    /**
     * Each scope.get() takes its requested type from the named constructor parameter it fills, so
     * all three types must already be registered in the scope.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) =
        AirQualityHistoricalDataRepositoryImpl(
            service = scope.get(),
            mapper = scope.get(),
            dataCache = scope.get()
        )
}
