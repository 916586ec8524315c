/*
 * Declares the contract for the add-property screens: the presenter handles close, exit, skip and
 * naming results, and answers by asking the view to show a dialog, close the screen or skip the
 * flow.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.shared

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract
import com.obmetia.lib.analytics.events.PageName

interface BasePropertyContract {

    interface View : BaseContract.View {
        fun showExitConfirmationDialog()
        fun closeScreen()
        fun showSkipPropertyDialog()
        fun skipFlow()
    }

    interface Presenter : BaseContract.Presenter {
        fun onCancelFlow(defaultPageName: PageName? = null)
        fun onCloseAction()
        fun onExitConfirmationAction()
        fun onSkipConfirmationAction()
        fun onPropertyNamingFinished(isSuccess: Boolean)
    }
}
