/*
 * Builds the AirQualityHistoricalDataMapper for Koin by combining the Android context with the
 * DashboardResponseCache resolved from the same scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.cache.DashboardResponseCache
import com.obmetia.a3m_filtrete_android.data.mapper.AirQualityHistoricalDataMapper
import com.obmetia.a3m_filtrete_android.data.mapper.AirQualityHistoricalDataMapperImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AirQualityHistoricalDataMapperDefinition : (Scope, DefinitionParameters) -> AirQualityHistoricalDataMapper {
    /**
     * Both dependencies come from the scope, so Koin must have been started with an Android
     * context and must have DashboardResponseCache registered, or resolution throws.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AirQualityHistoricalDataMapper =
        AirQualityHistoricalDataMapperImpl(
            scope.androidContext(),
            dashboardResponseCache = scope.get<DashboardResponseCache>(),
        )
}
