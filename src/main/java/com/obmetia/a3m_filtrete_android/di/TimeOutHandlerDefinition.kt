/*
 * Supplies a TimeOutHandler from TimeOutHandlerImpl's no-argument constructor, leaving the timeout
 * to whatever that constructor sets.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.shared.utils.TimeOutHandler
import com.obmetia.a3m_filtrete_android.shared.utils.TimeOutHandlerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TimeOutHandlerDefinition : Function2<Scope, DefinitionParameters, TimeOutHandler> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): TimeOutHandler = TimeOutHandlerImpl()
}
