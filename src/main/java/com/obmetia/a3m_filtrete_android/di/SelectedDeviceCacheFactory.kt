/*
 * Returns a new selected-device cache for Koin, built with no arguments; the scope and parameters
 * passed in are unused.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.cache.SelectedDeviceCache
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SelectedDeviceCacheFactory : Function2<Scope, DefinitionParameters, SelectedDeviceCache> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SelectedDeviceCache {
        return SelectedDeviceCache()
    }
}
