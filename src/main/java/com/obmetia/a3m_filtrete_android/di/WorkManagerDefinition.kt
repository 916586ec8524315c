/*
 * Provides WorkManager by calling WorkManager.getInstance with the Android context registered in
 * Koin. Koin throws if no Android context was supplied at startup.
 */
package com.obmetia.a3m_filtrete_android.di

import androidx.work.WorkManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WorkManagerDefinition : (Scope, DefinitionParameters) -> WorkManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WorkManager {
        return WorkManager.getInstance(scope.androidContext())
    }
}
