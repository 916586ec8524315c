/*
 * Turns settings-screen actions into View calls. The FAQ action records an analytics event first
 * and then opens the FAQ page. The More action only asks the view to show its options.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.settings

import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.lib.analytics.events.ScreenName
import com.obmetia.lib.analytics.events.ScreenPage
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

open class IndoorSettingsPresenter(private val view: IndoorSettingsContract.View, private val analyticsTrigger: AnalyticsTrigger) :
    DisposablePresenter(),
    IndoorSettingsContract.Presenter {

    // region properties

    protected lateinit var indoorSettings: IndoorSettings

    // endregion

    // region IndoorSettingsContract.Presenter

    override fun onRoomAction() {
        // indoorSettings is never assigned in this class. It must be set before this runs, or it
        // throws UninitializedPropertyAccessException.
        view.showRoomView(indoorSettings.id)
    }

    override fun onFaqsAction() {
        analyticsTrigger.triggerEvent(ScreenPage.FaqOpened(ScreenName.RAP_SETTINGS))
        view.showFaqsView()
    }

    override fun onMoreAction() {
        view.showMoreOptions()
    }

    // endregion
}
