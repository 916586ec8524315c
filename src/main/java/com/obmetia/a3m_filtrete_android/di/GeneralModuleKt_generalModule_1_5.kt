package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.mapper.AppPropertiesMapper
import com.obmetia.a3m_filtrete_android.data.mapper.AppPropertiesMapperImpl
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GeneralModuleKt_generalModule_1_5 :
        Lambda<AppPropertiesMapper>(2), Function2<Scope, DefinitionParameters, AppPropertiesMapper> {
    /**
     * Takes nothing from the scope or parameters; each call of this lambda returns a new
     * AppPropertiesMapperImpl.
     */
    override fun invoke(this_factory: Scope,
                        it: DefinitionParameters): AppPropertiesMapper {
        return AppPropertiesMapperImpl()
    }
}
