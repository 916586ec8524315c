/*
 * Pairs a filter life view with a presenter. The presenter takes the raw percentage, and the view
 * receives it back with a status name and a color. The presenter can be given a view again.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap

import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.a3m_filtrete_android.shared.views.ViewComponentContract

interface FilterLifeComponentContract : ViewComponentContract {
    interface View : ViewComponentContract.View {
        fun updateFilterStatus(filterLifePercentage: Int, status: String, color: String)
    }

    interface Presenter : ViewComponentContract.Presenter, DisposableContract.Presenter {
        fun reattachView(view: View)
        fun onFilterLifeReceived(filterLifePercentage: Int)
    }
}
