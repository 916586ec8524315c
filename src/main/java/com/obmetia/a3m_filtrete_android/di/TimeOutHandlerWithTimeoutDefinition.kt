/*
 * Supplies a TimeOutHandler whose timeout the caller passes as a definition parameter instead of a
 * built-in value.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.shared.utils.TimeOutHandler
import com.obmetia.a3m_filtrete_android.shared.utils.TimeOutHandlerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TimeOutHandlerWithTimeoutDefinition : Function2<Scope, DefinitionParameters, TimeOutHandler> {
    /**
     * The first parameter must be a Long: parametersOf(5000L) yields TimeOutHandlerImpl(5000),
     * while no parameter or another type makes component1 fail.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): TimeOutHandler = parameters.component1<Long>().let { TimeOutHandlerImpl(it) }
}
