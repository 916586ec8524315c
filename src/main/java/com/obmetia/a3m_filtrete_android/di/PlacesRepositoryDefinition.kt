/*
 * Builds the PlacesRepository for Koin from three scope dependencies: the outdoor device service,
 * the places cache and a device factory.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.OutdoorDeviceService
import com.obmetia.a3m_filtrete_android.data.cache.PlacesCache
import com.obmetia.a3m_filtrete_android.data.repository.PlacesRepository
import com.obmetia.a3m_filtrete_android.data.repository.PlacesRepositoryImpl
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.DeviceFactory
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_OUTDOOR_PLACES_FACTORY
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object PlacesRepositoryDefinition : (Scope, DefinitionParameters) -> PlacesRepository {
    /**
     * The factory is resolved by the NAMED_DI_DEVICE_OUTDOOR_PLACES_FACTORY qualifier, and its
     * type is inferred from the constructor parameter, so the named definition must provide
     * exactly that type or resolution fails.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PlacesRepository =
        PlacesRepositoryImpl(
            outdoorDeviceService = scope.get<OutdoorDeviceService>(),
            placesCache = scope.get<PlacesCache>(),
            outdoorDeviceFactory = scope.get(named(NAMED_DI_DEVICE_OUTDOOR_PLACES_FACTORY)),
        )
}
