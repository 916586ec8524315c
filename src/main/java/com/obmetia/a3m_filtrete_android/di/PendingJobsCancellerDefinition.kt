/*
 * Supplies Koin with a PendingJobsCanceller built directly from the Android context that Koin was
 * started with; no interface sits in between.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.shared.jobs.PendingJobsCanceller
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PendingJobsCancellerDefinition : (Scope, DefinitionParameters) -> PendingJobsCanceller {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PendingJobsCanceller =
        PendingJobsCanceller(
            context = scope.androidContext(),
        )
}
