/*
 * Koin definition that builds the user info repository from an account service, a user profile
 * cache, user preferences and an analytics trigger, all resolved from the calling scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepositoryImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserInfoRepositoryDefinition : (Scope, DefinitionParameters) -> UserInfoRepository {
    /**
     * Each scope.get() takes its requested type from the named constructor parameter it fills.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) = UserInfoRepositoryImpl(
        accountService = scope.get(),
        userProfileCache = scope.get(),
        userPreferences = scope.get(),
        analyticsTrigger = scope.get()
    )
}
