/*
 * Koin definition that builds the dashboard repository from a dashboard service and a dashboard
 * response cache, both resolved from the calling scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.repository.DashboardRepository
import com.obmetia.a3m_filtrete_android.data.repository.DashboardRepositoryImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DashboardRepositoryDefinition : (Scope, DefinitionParameters) -> DashboardRepository {
    /**
     * Both dependencies are looked up every time this function is invoked.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) = DashboardRepositoryImpl(
        dashboardService = scope.get(),
        dashboardResponseCache = scope.get()
    )
}
