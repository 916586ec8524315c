/*
 * Contract for the assistant success screen: the presenter handles OK and the view closes.
 */
package com.obmetia.a3m_filtrete_android.feature.assistant.success

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface SuccessAssistantContract {
    interface View : BaseContract.View {
        fun close()
    }

    interface Presenter : BaseContract.Presenter {
        fun onOkAction()
    }
}
