/*
 * Koin definition that builds the app properties manager from user preferences, the app properties
 * repository and a validator, all resolved from the calling scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManagerImpl
import com.obmetia.a3m_filtrete_android.data.model.AppProperties

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

object AppPropertiesManagerDefinition : (Scope, DefinitionParameters) -> AppPropertiesManager {
    /**
     * The validator is looked up under a TypeQualifier for AppProperties, so it must be registered
     * with that same qualifier or resolution fails.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) = AppPropertiesManagerImpl(
        userPreferences = scope.get(),
        appPropertiesRepository = scope.get(),
        validator = scope.get(TypeQualifier(AppProperties::class))
    )
}
