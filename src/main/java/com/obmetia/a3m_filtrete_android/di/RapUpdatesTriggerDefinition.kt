/*
 * Builds the RapUpdatesTrigger as a RapUpdatesTriggerImpl from the RapUpdatesObserver, the
 * ForegroundWorkerHandler and DevicePreferences, all resolved from the scope, without using the
 * definition parameters.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.manager.rap.RapUpdatesObserver
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapUpdatesTrigger
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapUpdatesTriggerImpl
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.data.workers.ForegroundWorkerHandler
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RapUpdatesTriggerDefinition : Function2<Scope, DefinitionParameters, RapUpdatesTrigger> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): RapUpdatesTrigger {
        // Arguments go positionally as observer, worker handler, preferences, so this order must
        // match the RapUpdatesTriggerImpl constructor, and each get throws if its type is not
        // registered.
        return RapUpdatesTriggerImpl(scope.get<RapUpdatesObserver>(),
                scope.get<ForegroundWorkerHandler>(),
                scope.get<DevicePreferences>())
    }
}
