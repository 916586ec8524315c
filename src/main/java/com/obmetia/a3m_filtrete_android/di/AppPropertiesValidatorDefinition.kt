/*
 * Supplies the Validator for AppProperties as a Koin definition, returning an
 * AppPropertiesValidator without reading the scope or parameters.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.model.AppProperties
import com.obmetia.a3m_filtrete_android.data.model.validators.AppPropertiesValidator
import com.obmetia.a3m_filtrete_android.shared.utils.Validator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppPropertiesValidatorDefinition : Function2<Scope, DefinitionParameters, Validator<AppProperties>> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): Validator<AppProperties> {
        // Nothing is injected, so the validator has no dependencies to resolve and cannot fail on
        // a missing definition.
        return AppPropertiesValidator()
    }
}
