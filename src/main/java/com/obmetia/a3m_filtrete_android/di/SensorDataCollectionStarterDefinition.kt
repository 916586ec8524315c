/*
 * Supplies Koin with a SensorDataCollectionStarter, built from the implementation class and the
 * Android context.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.feature.details.filter.datacollection.SensorDataCollectionStarter
import com.obmetia.a3m_filtrete_android.feature.details.filter.datacollection.SensorDataCollectionStarterImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SensorDataCollectionStarterDefinition : (Scope, DefinitionParameters) -> SensorDataCollectionStarter {
    /**
     * The declared return type is the interface, so consumers depend on
     * SensorDataCollectionStarter while the context stays an implementation detail.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SensorDataCollectionStarter = SensorDataCollectionStarterImpl(
        context = scope.androidContext(),
    )
}
