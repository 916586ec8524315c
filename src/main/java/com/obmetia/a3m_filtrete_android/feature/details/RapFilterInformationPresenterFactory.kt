/*
 * Builds the RAP filter information presenter for Koin. It pairs the view passed as the first
 * definition parameter with the analytics trigger from the scope.
 */
package com.obmetia.a3m_filtrete_android.feature.details

import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapFilterInformationContract
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapFilterInformationPresenter
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Koin definition: builds the RAP filter information presenter for the view passed as first parameter. */
internal object RapFilterInformationPresenterFactory :
    Function2<Scope, DefinitionParameters, RapFilterInformationContract.Presenter> {

    override fun invoke(scope: Scope, parms: DefinitionParameters): RapFilterInformationContract.Presenter {
        // Read by position, so the caller must supply the view first. Any further parameters are
        // not read here.
        val rapFilterInfoView = parms.component1<RapFilterInformationContract.View>()
        // A new presenter is built per call, and the analytics trigger is the only lookup.
        return RapFilterInformationPresenter(rapFilterInfoView, scope.get<AnalyticsTrigger>())
    }
}
