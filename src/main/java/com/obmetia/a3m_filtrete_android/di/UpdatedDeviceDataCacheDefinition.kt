/*
 * Gives Koin an UpdatedDeviceDataCacheImpl, built without arguments, under the
 * UpdatedDeviceDataCache interface type that Function2 declares; it does not read the scope or the
 * definition parameters.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.cache.UpdatedDeviceDataCache
import com.obmetia.a3m_filtrete_android.data.cache.UpdatedDeviceDataCacheImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UpdatedDeviceDataCacheDefinition :
  Function2<Scope, DefinitionParameters, UpdatedDeviceDataCache> {
  override fun invoke(
    scope: Scope,
    definitionParameters: DefinitionParameters
  ) = UpdatedDeviceDataCacheImpl()
}
