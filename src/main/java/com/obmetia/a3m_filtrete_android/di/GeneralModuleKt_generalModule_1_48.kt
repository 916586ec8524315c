package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.cache.UserProfileCache
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.analytics.trigger.AnalyticsTriggerFactory
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GeneralModuleKt_generalModule_1_48 :
        Lambda<AnalyticsTrigger>(2), Function2<Scope, DefinitionParameters, AnalyticsTrigger> {
    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): AnalyticsTrigger {
        // The user id is only passed when a cached profile with user details exists
        val userId = scope.get<UserProfileCache>(null, null)
                .get()?.userDetails?.userId?.toString()
        // userId is read when this definition runs, so a profile cached afterwards does not reach
        // a trigger already built; the third argument is a fixed literal.
        return AnalyticsTriggerFactory().create(scope.androidContext(),
                userId,
                "1.15.0.4554")
    }
}
