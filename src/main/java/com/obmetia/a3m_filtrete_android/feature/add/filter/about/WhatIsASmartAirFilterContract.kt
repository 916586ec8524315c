/*
 * Pairs a view that can pop the back stack with a presenter that decides when back is handled.
 */
package com.obmetia.a3m_filtrete_android.feature.add.filter.about

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface WhatIsASmartAirFilterContract {

    interface View : BaseContract.View {
        fun popBackStack()
    }

    interface Presenter : BaseContract.Presenter {
        fun onBackAction()
    }
}
