/*
 * Koin definition that builds an AppUpdateHandler from the current scope. Single dependencies are
 * resolved with get. The reschedule and clear hooks are collected with getAll, so every registered
 * binding of those types is passed in, and the handler receives an empty list when none are bound.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.feature.appversion.AppUpdateHandler
import com.obmetia.a3m_filtrete_android.feature.appversion.data.AppVersionProvider
import com.obmetia.a3m_filtrete_android.shared.jobs.PendingJobsCanceller
import com.obmetia.a3m_filtrete_android.shared.jobs.RescheduleUponAppUpdate
import com.obmetia.lib.user_rating.domain.UserRatingEventTracker
import com.obmetia.lib.utils.ClearOnAppUpdate
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppUpdateHandlerDefinition : (Scope, DefinitionParameters) -> AppUpdateHandler {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppUpdateHandler {
        return AppUpdateHandler(
            scope.get<AppVersionProvider>(),
            scope.get<PendingJobsCanceller>(),
            scope.getAll<RescheduleUponAppUpdate>(),
            scope.getAll<ClearOnAppUpdate>(),
            scope.get<UserRatingEventTracker>(),
        )
    }
}
