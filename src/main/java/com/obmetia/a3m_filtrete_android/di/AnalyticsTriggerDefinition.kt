package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.BuildConfig
import com.obmetia.a3m_filtrete_android.data.cache.UserProfileCache
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.analytics.trigger.AnalyticsTriggerFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AnalyticsTriggerDefinition : Function2<Scope, DefinitionParameters, AnalyticsTrigger> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): AnalyticsTrigger {
        // The user id is only passed when a cached profile with user details exists
        val userId = scope.get<UserProfileCache>()
                .get()?.userDetails?.userId?.toString()
        // userId is read when this definition runs, so a profile cached afterwards does not reach
        // a trigger already built.
        return AnalyticsTriggerFactory().create(scope.androidContext(),
                userId,
                BuildConfig.VERSION_NAME)
    }
}
