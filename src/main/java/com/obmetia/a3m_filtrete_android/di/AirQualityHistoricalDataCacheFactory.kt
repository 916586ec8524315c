/*
 * Supplies Koin with the historical air-quality cache. The object has Koin's definition shape, a
 * scope plus parameters, and ignores both while returning a new implementation.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.repository.AirQualityHistoricalDataCache
import com.obmetia.a3m_filtrete_android.data.repository.AirQualityHistoricalDataCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AirQualityHistoricalDataCacheFactory : Function2<Scope, DefinitionParameters, AirQualityHistoricalDataCache> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AirQualityHistoricalDataCache {
        return AirQualityHistoricalDataCacheImpl()
    }
}
