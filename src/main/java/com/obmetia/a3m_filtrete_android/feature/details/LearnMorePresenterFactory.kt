/*
 * Builds the learn more presenter for Koin from the view given as the first definition parameter,
 * plus a FAQ loader and an analytics trigger taken from the scope. Each call yields a new
 * presenter.
 */
package com.obmetia.a3m_filtrete_android.feature.details

import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.FaqLoader
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.LearnMoreContract
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.LearnMorePresenter
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Koin definition: builds the learn more presenter for the view passed as first parameter. */
internal object LearnMorePresenterFactory :
    Function2<Scope, DefinitionParameters, LearnMoreContract.Presenter> {
    override fun invoke(scope: Scope, parms: DefinitionParameters): LearnMoreContract.Presenter {
        // The view is read by position, so the caller must pass it first.
        val learnMoreView = parms.component1<LearnMoreContract.View>()
        return LearnMorePresenter(learnMoreView, scope.get<FaqLoader>(), scope.get<AnalyticsTrigger>())
    }
}
