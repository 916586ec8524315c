/*
 * Gives Koin the foreground worker handler as a definition function, constructing a new
 * implementation on every call without reading the scope or parameters.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.workers.ForegroundWorkerHandler
import com.obmetia.a3m_filtrete_android.data.workers.ForegroundWorkerHandlerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ForegroundWorkerHandlerFactory : Function2<Scope, DefinitionParameters, ForegroundWorkerHandler> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ForegroundWorkerHandler {
        return ForegroundWorkerHandlerImpl()
    }
}
