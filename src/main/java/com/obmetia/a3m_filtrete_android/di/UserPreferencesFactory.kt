/*
 * Builds user preferences for Koin, giving the implementation the Android context held by the
 * resolving scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferencesImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserPreferencesFactory : Function2<Scope, DefinitionParameters, UserPreferences> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserPreferences {
        // The parameters are ignored, so any values passed at injection time have no effect.
        return UserPreferencesImpl(scope.androidContext())
    }
}
