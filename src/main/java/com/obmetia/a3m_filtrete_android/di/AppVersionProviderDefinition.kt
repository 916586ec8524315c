/*
 * Builds the AppVersionProvider as an AppVersionProviderImpl around an AppVersion that is looked
 * up in the same scope by a type qualifier.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.feature.appversion.data.AppVersion
import com.obmetia.a3m_filtrete_android.feature.appversion.data.AppVersionProvider
import com.obmetia.a3m_filtrete_android.feature.appversion.data.AppVersionProviderImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

internal object AppVersionProviderDefinition : Function2<Scope, DefinitionParameters, AppVersionProvider> {
    /**
     * The AppVersion is resolved with TypeQualifier(AppVersion::class), so it must be registered
     * under that qualifier; otherwise Koin throws when this runs.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): AppVersionProvider = AppVersionProviderImpl(scope.get(TypeQualifier(AppVersion::class)))
}
