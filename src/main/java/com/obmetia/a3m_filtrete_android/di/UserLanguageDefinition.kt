/*
 * Supplies a SupportedLocales.Language by delegating to SupportedLocales.retrieveUserLanguage,
 * ignoring both the scope and the definition parameters.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserLanguageDefinition : Function2<Scope, DefinitionParameters, SupportedLocales.Language> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SupportedLocales.Language = SupportedLocales.retrieveUserLanguage()
}
