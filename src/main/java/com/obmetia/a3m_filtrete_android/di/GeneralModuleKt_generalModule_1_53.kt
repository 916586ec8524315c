package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.model.AppProperties
import com.obmetia.a3m_filtrete_android.data.model.validators.AppPropertiesValidator
import com.obmetia.a3m_filtrete_android.shared.utils.Validator
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GeneralModuleKt_generalModule_1_53 :
        Lambda<Validator<AppProperties>>(2), Function2<Scope, DefinitionParameters, Validator<AppProperties>> {
    /**
     * Registered under Validator<AppProperties>; neither scope nor parameters are used, and each
     * call builds a new AppPropertiesValidator instance.
     */
    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): Validator<AppProperties> {
        return AppPropertiesValidator()
    }
}
