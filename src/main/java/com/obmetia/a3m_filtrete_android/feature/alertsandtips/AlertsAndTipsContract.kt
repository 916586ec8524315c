/*
 * Declares empty view and presenter roles for the alerts-and-tips screen.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface AlertsAndTipsContract {
    interface View: BaseContract.View

    interface Presenter: BaseContract.Presenter
}
