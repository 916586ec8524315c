/*
 * Koin definition function that builds the LinksService implementation around the Region resolved
 * under the user qualifier.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.feature.useragreement.data.api.LinksService
import com.obmetia.a3m_filtrete_android.feature.useragreement.data.api.LinksServiceImpl
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_FROM_USER
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object LinksServiceDefinition : Function2<Scope, DefinitionParameters, LinksService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LinksService {
        // The named qualifier selects only the Region bound under NAMED_DI_FROM_USER, so an
        // unqualified Region definition does not satisfy it, and resolution fails if none is
        // registered.
        return LinksServiceImpl(
            scope.get<SupportedLocales.Region>(named(NAMED_DI_FROM_USER))
        )
    }
}
