/*
 * Builds the LocationProvider as a LocationProviderImpl from the Android context, a
 * FusedLocationProviderClient and the CurrentLocationCache, all taken from one Koin scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.cache.CurrentLocationCache
import com.obmetia.a3m_filtrete_android.shared.provider.LocationProvider
import com.obmetia.a3m_filtrete_android.shared.provider.LocationProviderImpl
import com.google.android.gms.location.FusedLocationProviderClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocationProviderDefinition : Function2<Scope, DefinitionParameters, LocationProvider> {
    /**
     * androidContext() needs Koin to have been started with an Android context, and each get fails
     * at resolution unless its type has a definition.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): LocationProvider = LocationProviderImpl(scope.androidContext(),
            scope.get<FusedLocationProviderClient>(),
            scope.get<CurrentLocationCache>())
}
