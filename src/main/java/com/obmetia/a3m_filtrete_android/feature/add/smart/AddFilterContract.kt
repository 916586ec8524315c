/*
 * Contract for the add-filter screen, adding nothing beyond the base view and presenter.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface AddFilterContract {
    interface View : BaseContract.View
    interface Presenter : BaseContract.Presenter
}
