/*
 * Returns a new device data values cache for Koin; construction takes no arguments, so the scope
 * and parameters go unused.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.cache.DeviceDataValuesCache
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DeviceDataValuesCacheFactory : Function2<Scope, DefinitionParameters, DeviceDataValuesCache> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeviceDataValuesCache {
        return DeviceDataValuesCache()
    }
}
