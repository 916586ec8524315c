/*
 * Builds the manage RAP presenter for Koin. The view comes from the caller as the first definition
 * parameter, and six service, RAP, preference, dashboard cache and analytics collaborators are
 * resolved by type from the scope. Each call constructs a separate presenter.
 */
package com.obmetia.a3m_filtrete_android.feature.details

import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapController
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapSubscriptionManager
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.manage.ManageRapContract
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.manage.ManageRapPresenter
import com.obmetia.a3m_filtrete_android.feature.details.shared.DashboardCacheUpdateHandler
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Koin definition: builds the manage RAP presenter for the view passed as first parameter. */
internal object ManageRapPresenterFactory : Function2<Scope, DefinitionParameters, ManageRapContract.Presenter> {
    /**
     * Dependencies are resolved only when this runs, so each one must already have a definition
     * reachable from the given scope, or the build fails.
     */
    override fun invoke(scope: Scope, parms: DefinitionParameters): ManageRapContract.Presenter {
        val manageView = parms.component1<ManageRapContract.View>()
        // The arguments are positional and must follow the constructor order: the view first, then
        // the collaborators resolved from the scope.
        return ManageRapPresenter(
                manageView,
                scope.get<IndoorDeviceService>(),
                scope.get<RapSubscriptionManager>(),
                scope.get<RapController>(),
                scope.get<DevicePreferences>(),
                scope.get<DashboardCacheUpdateHandler>(),
                scope.get<AnalyticsTrigger>()
        )
    }
}
