/*
 * Defines the view and presenter roles for the RAP filter information screen, where the presenter
 * chooses which model state the view shows.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface RapFilterInformationContract {

    interface View : BaseContract.View {
        fun showRapConsoleModelState()
        fun showRapTowerModelState()
    }

    interface Presenter : BaseContract.Presenter {
        fun loadRapModelInfo(rapModel: RapModel)
        /**
         * Leaving out startTimer reports the reading time instead of starting the timer.
         */
        fun triggerReadingTimeAnalyticsEvent(startTimer: Boolean = false)
    }
}
