/*
 * Creates a StatusServiceImpl with no arguments and returns it as the StatusService type that
 * Function2 declares; it ignores the scope and the parameters.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.StatusService
import com.obmetia.a3m_filtrete_android.data.api.StatusServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StatusServiceDefinition : Function2<Scope, DefinitionParameters, StatusService> {
  override fun invoke(
    scope: Scope,
    definitionParameters: DefinitionParameters
  ) = StatusServiceImpl()
}
