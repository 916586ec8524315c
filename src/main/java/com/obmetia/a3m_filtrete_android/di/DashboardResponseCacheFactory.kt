/*
 * Builds the dashboard response cache for Koin, passing in the Android context from the resolving
 * scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.cache.DashboardResponseCache
import com.obmetia.a3m_filtrete_android.data.cache.DashboardResponseCacheImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DashboardResponseCacheFactory : Function2<Scope, DefinitionParameters, DashboardResponseCache> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DashboardResponseCache {
        // Needs an Android context registered at Koin startup, or resolution fails here.
        return DashboardResponseCacheImpl(scope.androidContext())
    }
}
