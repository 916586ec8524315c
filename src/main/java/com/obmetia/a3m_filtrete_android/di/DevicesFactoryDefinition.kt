/*
 * Supplies Koin with the DevicesFactory: a DevicesFactoryImpl built from five device factories
 * looked up by name plus the AppPropertiesManager, all taken from the scope passed to invoke. The
 * definition parameters are ignored.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.factory.DevicesFactory
import com.obmetia.a3m_filtrete_android.data.factory.DevicesFactoryImpl
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_AIR_PURIFIER_FACTORY
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_FILTER_FACTORY
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_INDOOR_FACTORY
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_OUTDOOR_CURRENT_LOCATION_FACTORY
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_OUTDOOR_FACTORY
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object DevicesFactoryDefinition : Function2<Scope, DefinitionParameters, DevicesFactory> {
    /**
     * Each invoke builds a new DevicesFactoryImpl from fresh lookups. Whether that happens once or
     * on every injection depends on whether the definition is registered as a single or a factory;
     * a shared instance keeps the factories it resolved first.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): DevicesFactory {
        // Five dependencies are found by string names that must match their registrations exactly;
        // a mismatch only fails at resolution time. Argument order follows the DevicesFactoryImpl
        // constructor.
        return DevicesFactoryImpl(scope.get(named(NAMED_DI_DEVICE_AIR_PURIFIER_FACTORY)),
                scope.get(named(NAMED_DI_DEVICE_INDOOR_FACTORY)),
                scope.get(named(NAMED_DI_DEVICE_OUTDOOR_FACTORY)),
                scope.get(named(NAMED_DI_DEVICE_OUTDOOR_CURRENT_LOCATION_FACTORY)),
                scope.get(named(NAMED_DI_DEVICE_FILTER_FACTORY)),
                scope.get<AppPropertiesManager>())
    }
}
