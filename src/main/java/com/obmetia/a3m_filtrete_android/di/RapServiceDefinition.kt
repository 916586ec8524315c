/*
 * Creates a RapServiceImpl with no arguments and returns it as the RapService type that Function2
 * declares; it ignores the scope and the parameters.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.RapService
import com.obmetia.a3m_filtrete_android.data.api.RapServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RapServiceDefinition : Function2<Scope, DefinitionParameters, RapService> {
  override fun invoke(
    scope: Scope,
    definitionParameters: DefinitionParameters
  ) = RapServiceImpl()
}
