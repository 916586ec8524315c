/*
 * Koin definition that assembles the DevicesManager implementation from seven dependencies
 * resolved in the calling scope. Callers see only the DevicesManager interface, while
 * DevicesManagerImpl is the concrete type built here. Each get call throws if its type is not
 * bound in the scope, so all seven must be registered before this definition is first resolved.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.data.database.SensorDatabase
import com.obmetia.a3m_filtrete_android.data.factory.DevicesFactory
import com.obmetia.a3m_filtrete_android.data.manager.DevicesManager
import com.obmetia.a3m_filtrete_android.data.manager.DevicesManagerImpl
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.data.repository.DashboardRepository
import com.obmetia.a3m_filtrete_android.feature.datagap.DataGapPreferences
import com.obmetia.a3m_filtrete_android.shared.provider.LocationProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DevicesManagerDefinition : (Scope, DefinitionParameters) -> DevicesManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DevicesManager {
        // Arguments are passed by position, so their order must follow the DevicesManagerImpl
        // constructor.
        return DevicesManagerImpl(
            scope.get<DevicesFactory>(),
            scope.get<DashboardRepository>(),
            scope.get<LocationProvider>(),
            scope.get<DataGapPreferences>(),
            scope.get<DevicePreferences>(),
            scope.get<UserInfoRepository>(),
            scope.get<SensorDatabase>(),
        )
    }
}
