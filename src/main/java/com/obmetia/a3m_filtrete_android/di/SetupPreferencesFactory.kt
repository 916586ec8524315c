/*
 * Builds setup preferences for Koin from the Android context of the resolving scope; the
 * definition parameters are not used.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.preferences.SetupPreferences
import com.obmetia.a3m_filtrete_android.data.preferences.SetupPreferencesImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SetupPreferencesFactory : Function2<Scope, DefinitionParameters, SetupPreferences> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SetupPreferences {
        // Requires an Android context registered when Koin was started.
        return SetupPreferencesImpl(scope.androidContext())
    }
}
