/*
 * Builds the filter life component presenter for Koin. It combines a view supplied by the caller
 * at injection time with a filter life manager resolved from the scope.
 */
package com.obmetia.a3m_filtrete_android.feature.details

import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.FilterLifeComponentContract
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.FilterLifeComponentPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FilterLifeComponentPresenterDefinition : Function2<Scope, DefinitionParameters, FilterLifeComponentContract.Presenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FilterLifeComponentContract.Presenter {
        // component1() takes the first injection parameter as the view, so callers must pass the
        // view first via parametersOf or resolution fails.
        return FilterLifeComponentPresenter(
                view = parameters.component1(),
                filterLifeManager = scope.get()
        )
    }
}
