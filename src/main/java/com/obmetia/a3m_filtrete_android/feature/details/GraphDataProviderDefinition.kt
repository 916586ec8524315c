/*
 * Builds the GraphDataProvider for Koin. It configures the provider with the device's 12 or 24
 * hour clock setting, read from the Android context held by the scope.
 */
package com.obmetia.a3m_filtrete_android.feature.details

import android.text.format.DateFormat
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.GraphDataProvider
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.GraphDataProviderImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GraphDataProviderDefinition : Function2<Scope, DefinitionParameters, GraphDataProvider> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GraphDataProvider {
        // The clock setting is read once, when the provider is created, so an instance made
        // earlier keeps its old value if the user later switches format.
        return GraphDataProviderImpl(
                is24HoursFormat = DateFormat.is24HourFormat(scope.androidContext())
        )
    }
}
