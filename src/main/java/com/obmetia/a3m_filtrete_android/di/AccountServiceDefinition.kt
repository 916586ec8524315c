/*
 * Koin definition function that builds the AccountService implementation and takes its analytics
 * dependency from the resolving scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.AccountService
import com.obmetia.a3m_filtrete_android.data.api.AccountServiceImpl
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AccountServiceDefinition : Function2<Scope, DefinitionParameters, AccountService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AccountService {
        // Resolution fails if no AnalyticsTrigger definition is loaded into the scope's modules.
        return AccountServiceImpl(
            analyticsTrigger = scope.get<AnalyticsTrigger>()
        )
    }
}
