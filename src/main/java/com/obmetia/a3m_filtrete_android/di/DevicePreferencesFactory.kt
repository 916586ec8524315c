/*
 * Builds device preferences for Koin from the scope's Android context; the definition parameters
 * are not read.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferencesImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DevicePreferencesFactory : Function2<Scope, DefinitionParameters, DevicePreferences> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DevicePreferences {
        // How often a new instance is made depends on how Koin registers this definition.
        return DevicePreferencesImpl(scope.androidContext())
    }
}
