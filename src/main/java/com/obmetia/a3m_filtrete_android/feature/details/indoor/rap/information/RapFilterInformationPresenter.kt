/*
 * Maps a RAP model to the matching screen state and records reading-time analytics for it.
 * loadRapModelInfo stores the model and picks the view method. triggerReadingTimeAnalyticsEvent
 * either starts the timer or sends a ReadingTime event named after the stored model. Calling it
 * with false before loadRapModelInfo reads the uninitialised lateinit field and throws.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information

import com.obmetia.lib.analytics.events.PageName
import com.obmetia.lib.analytics.events.ScreenPage
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

class RapFilterInformationPresenter(
    private val view: RapFilterInformationContract.View,
    private val analyticsTrigger: AnalyticsTrigger,
) : RapFilterInformationContract.Presenter {

    private lateinit var rapModel: RapModel

    override fun loadRapModelInfo(rapModel: RapModel) {
        this.rapModel = rapModel
        when (rapModel) {
            RapModel.CONSOLE -> view.showRapConsoleModelState()
            RapModel.TOWER -> view.showRapTowerModelState()
        }
    }

    override fun triggerReadingTimeAnalyticsEvent(startTimer: Boolean) {
        if (startTimer) {
            analyticsTrigger.startEventTimer(AnalyticsEventTypes.INFO_READING_TIME)
        } else {
            analyticsTrigger.triggerEvent(ScreenPage.ReadingTime(rapModel.toPageName()))
        }
    }

    /**
     * Gives each model its own page name, so console and tower reading times are reported
     * separately.
     */
    private fun RapModel.toPageName(): PageName = when (this) {
        RapModel.CONSOLE -> PageName.RAP_FILTER_INFO_CONSOLE
        RapModel.TOWER -> PageName.RAP_FILTER_INFO_TOWER
    }
}
