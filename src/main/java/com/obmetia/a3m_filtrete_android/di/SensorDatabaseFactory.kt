/*
 * Gives Koin the sensor database as a definition function that constructs a new implementation per
 * call, ignoring the scope and parameters.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.database.SensorDatabase
import com.obmetia.a3m_filtrete_android.data.database.SensorDatabaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SensorDatabaseFactory : Function2<Scope, DefinitionParameters, SensorDatabase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SensorDatabase {
        return SensorDatabaseImpl()
    }
}
