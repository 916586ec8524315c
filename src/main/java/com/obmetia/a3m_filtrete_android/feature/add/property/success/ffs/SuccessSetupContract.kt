/*
 * Declares the view and presenter pair for the success screen: the OK action leads to the view
 * finishing the flow.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.success.ffs

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface SuccessSetupContract {

    interface View : BaseContract.View {

        fun finishFlow()
    }

    interface Presenter : BaseContract.Presenter {

        fun onOkAction()
    }
}
