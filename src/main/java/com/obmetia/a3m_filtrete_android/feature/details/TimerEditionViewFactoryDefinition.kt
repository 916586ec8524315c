/*
 * Creates a fresh TimerEditionViewFactory for Koin whenever it is invoked. It takes no
 * dependencies, so the scope and the parameters are both left unused.
 */
package com.obmetia.a3m_filtrete_android.feature.details

import com.obmetia.a3m_filtrete_android.feature.details.settings.edittimer.TimerEditionViewFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TimerEditionViewFactoryDefinition : Function2<Scope, DefinitionParameters, TimerEditionViewFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TimerEditionViewFactory {
        return TimerEditionViewFactory()
    }
}
