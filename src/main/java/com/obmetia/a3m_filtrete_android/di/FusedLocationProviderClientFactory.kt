/*
 * Obtains the Google Play services fused location client for Koin, using the Android context of
 * the resolving scope as the client's context.
 */
package com.obmetia.a3m_filtrete_android.di

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FusedLocationProviderClientFactory : Function2<Scope, DefinitionParameters, FusedLocationProviderClient> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FusedLocationProviderClient {
        // If Koin holds no Android context, this call fails.
        return LocationServices.getFusedLocationProviderClient(scope.androidContext())
    }
}
