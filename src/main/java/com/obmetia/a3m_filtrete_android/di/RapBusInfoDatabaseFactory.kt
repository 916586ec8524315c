/*
 * Supplies Koin with a new RapBusInfoDatabaseImpl on each call, reading neither the scope nor the
 * definition parameters.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.database.RapBusInfoDatabase
import com.obmetia.a3m_filtrete_android.data.database.RapBusInfoDatabaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RapBusInfoDatabaseFactory : Function2<Scope, DefinitionParameters, RapBusInfoDatabase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RapBusInfoDatabase {
        return RapBusInfoDatabaseImpl()
    }
}
