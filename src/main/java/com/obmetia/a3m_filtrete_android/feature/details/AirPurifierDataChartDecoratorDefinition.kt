/*
 * Builds the air purifier chart decorator for Koin and hands it out through the generic
 * AirMonitorDeviceDecorator interface typed on AirPurifierDevice and DeviceDataValuesResponse.
 */
package com.obmetia.a3m_filtrete_android.feature.details

import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse
import com.obmetia.a3m_filtrete_android.feature.details.rap.AirPurifierDataChartDecorator
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AirPurifierDataChartDecoratorDefinition : Function2<Scope, DefinitionParameters, AirMonitorDeviceDecorator<AirPurifierDevice, DeviceDataValuesResponse>> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AirMonitorDeviceDecorator<AirPurifierDevice, DeviceDataValuesResponse> {
        // The one constructor dependency is resolved from the scope by type alone, so Koin throws
        // if no unnamed binding of that type is registered.
        return AirPurifierDataChartDecorator(scope.get())
    }
}
