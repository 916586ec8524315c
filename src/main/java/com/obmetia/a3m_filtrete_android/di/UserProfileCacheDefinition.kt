/*
 * Builds the UserProfileCache for Koin by passing the Android context to its implementation class;
 * nothing else is resolved from the scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.cache.UserProfileCache
import com.obmetia.a3m_filtrete_android.data.cache.UserProfileCacheImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserProfileCacheDefinition : (Scope, DefinitionParameters) -> UserProfileCache {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserProfileCache =
        UserProfileCacheImpl(
            context = scope.androidContext(),
        )
}
