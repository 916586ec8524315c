/*
 * Koin definition that builds the device data values repository from two services, one for data
 * values and one for current device data, plus a data values cache, all resolved from the calling
 * scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.repository.DeviceDataValuesRepository
import com.obmetia.a3m_filtrete_android.data.repository.DeviceDataValuesRepositoryImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DeviceDataValuesRepositoryDefinition : (Scope, DefinitionParameters) -> DeviceDataValuesRepository {
    /**
     * Each scope.get() takes its requested type from the named constructor parameter it fills.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) = DeviceDataValuesRepositoryImpl(
        deviceDataValuesService = scope.get(),
        deviceDataValuesCache = scope.get(),
        currentDeviceDataService = scope.get(),
    )
}
