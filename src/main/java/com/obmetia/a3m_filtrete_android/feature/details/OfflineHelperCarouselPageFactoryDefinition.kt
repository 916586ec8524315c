/*
 * Creates a fresh OfflineHelperCarouselPageFactory for Koin whenever it is invoked. The factory
 * has no dependencies, so the scope and the invocation parameters are both left unused.
 */
package com.obmetia.a3m_filtrete_android.feature.details

import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager.OfflineHelperCarouselPageFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OfflineHelperCarouselPageFactoryDefinition : Function2<Scope, DefinitionParameters, OfflineHelperCarouselPageFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OfflineHelperCarouselPageFactory {
        return OfflineHelperCarouselPageFactory()
    }
}
