/*
 * Gives Koin the app properties database as a definition function; each call constructs a new
 * implementation, and neither the scope nor the parameters are read.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.database.AppPropertiesDatabase
import com.obmetia.a3m_filtrete_android.data.database.AppPropertiesDatabaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AppPropertiesDatabaseFactory : Function2<Scope, DefinitionParameters, AppPropertiesDatabase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppPropertiesDatabase {
        return AppPropertiesDatabaseImpl()
    }
}
