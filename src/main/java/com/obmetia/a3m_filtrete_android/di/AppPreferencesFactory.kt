/*
 * Builds the app preferences for Koin from the Android context of the resolving scope; the
 * definition parameters go unused.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.preferences.AppPreferences
import com.obmetia.a3m_filtrete_android.data.preferences.AppPreferencesImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AppPreferencesFactory : Function2<Scope, DefinitionParameters, AppPreferences> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppPreferences {
        // Fails unless an Android context was registered when Koin started.
        return AppPreferencesImpl(scope.androidContext())
    }
}
