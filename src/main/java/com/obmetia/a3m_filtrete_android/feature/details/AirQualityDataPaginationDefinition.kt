/*
 * Builds the AirQualityDataPagination binding for Koin, backed by AirQualityDataPaginationImpl.
 */
package com.obmetia.a3m_filtrete_android.feature.details

import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.AirQualityDataPagination
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.AirQualityDataPaginationImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AirQualityDataPaginationDefinition : Function2<Scope, DefinitionParameters, AirQualityDataPagination> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AirQualityDataPagination {
        // The invocation parameters are ignored, and the single constructor argument is looked up
        // by type in the scope on every call.
        return AirQualityDataPaginationImpl(scope.get())
    }
}
