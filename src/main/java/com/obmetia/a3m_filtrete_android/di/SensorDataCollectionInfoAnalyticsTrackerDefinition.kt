/*
 * Creates a SensorDataCollectionInfoAnalyticsTracker from the Android context and the
 * AnalyticsTrigger resolved from the same scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.analytic.SensorDataCollectionInfoAnalyticsTracker
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SensorDataCollectionInfoAnalyticsTrackerDefinition : Function2<Scope, DefinitionParameters, SensorDataCollectionInfoAnalyticsTracker> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SensorDataCollectionInfoAnalyticsTracker {
        // The tracker gets whichever AnalyticsTrigger the scope yields, so any state fixed when
        // that trigger was built comes along with it.
        return SensorDataCollectionInfoAnalyticsTracker(scope.androidContext(),
                scope.get<AnalyticsTrigger>())
    }
}
