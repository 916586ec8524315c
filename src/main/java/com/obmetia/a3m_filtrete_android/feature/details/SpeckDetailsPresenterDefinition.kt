/*
 * Builds the Speck details presenter for Koin. It takes four caller-supplied values: the view, the
 * device position, the device id and the selected period. Everything else comes from the scope.
 * Two dependencies are resolved through named qualifiers and the rest by type alone.
 */
package com.obmetia.a3m_filtrete_android.feature.details

import com.obmetia.a3m_filtrete_android.data.model.enums.SpeckPeriod
import com.obmetia.a3m_filtrete_android.feature.details.indoor.speck.SpeckDetailsContract
import com.obmetia.a3m_filtrete_android.feature.details.indoor.speck.SpeckDetailsPresenter
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_INDOOR_FACTORY
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEVICE_SPECK_CHART
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SpeckDetailsPresenterDefinition : Function2<Scope, DefinitionParameters, SpeckDetailsContract.Presenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpeckDetailsContract.Presenter {
        // Destructuring is positional: callers must pass view, device position, device id and period
        // in exactly this order and with these types, or resolution fails.
        val (view: SpeckDetailsContract.View, devicePosition: Int, deviceId: String, selectedPeriod: SpeckPeriod) = parameters
        // Named qualifiers pick the indoor device factory and the Speck chart decorator from among
        // bindings that may share a type. If a constant does not match the name used at
        // registration, resolution fails even when a binding of that type exists. The other
        // scope.get() calls need exactly one unnamed binding of each inferred constructor type.
        return SpeckDetailsPresenter(
                view = view,
                indoorDeviceService = scope.get(),
                indoorDeviceFactory = scope.get(named(NAMED_DI_DEVICE_INDOOR_FACTORY)),
                indoorDeviceDecorator = scope.get(named(NAMED_DI_DEVICE_SPECK_CHART)),
                devicePosition = devicePosition,
                deviceId = deviceId,
                timeSpeckPeriod = selectedPeriod,
                locationProvider = scope.get(),
                dashboardRepository = scope.get(),
                deviceDataValuesRepository = scope.get(),
                analyticsTrigger = scope.get(),
                userPreferences = scope.get()
        )
    }
}
