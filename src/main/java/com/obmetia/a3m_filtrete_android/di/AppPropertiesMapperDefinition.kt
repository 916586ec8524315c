package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.mapper.AppPropertiesMapper
import com.obmetia.a3m_filtrete_android.data.mapper.AppPropertiesMapperImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppPropertiesMapperDefinition : Function2<Scope, DefinitionParameters, AppPropertiesMapper> {
    /**
     * Takes nothing from the scope or parameters; each call returns a new
     * AppPropertiesMapperImpl.
     */
    override fun invoke(scope: Scope,
                        parameters: DefinitionParameters): AppPropertiesMapper {
        return AppPropertiesMapperImpl()
    }
}
