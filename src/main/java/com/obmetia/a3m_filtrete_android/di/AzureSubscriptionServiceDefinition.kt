/*
 * Builds the subscription service for Koin from the no-argument AzureSubscriptionServiceImpl
 * constructor and ignores both the scope and any definition parameters passed in.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.AzureSubscriptionService
import com.obmetia.a3m_filtrete_android.data.api.AzureSubscriptionServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AzureSubscriptionServiceDefinition :
  Function2<Scope, DefinitionParameters, AzureSubscriptionService> {
  override fun invoke(
    scope: Scope,
    definitionParameters: DefinitionParameters
  ) = AzureSubscriptionServiceImpl()
}
