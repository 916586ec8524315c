/*
 * Maps button events from the prompt to view navigation. It first records which filter type was
 * chosen, tagged with an analytics entry point derived from the flow entry point. Cancel, back and
 * learn more are forwarded to the view without analytics.
 */
package com.obmetia.a3m_filtrete_android.feature.add.filter

import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.lib.analytics.properties.AnalyticsEventEntryPoint
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log

/**
 * Presenter that encapsulates logic for analytics and navigation when [NewFilterPromptFragment] is visible.
 */
class NewFilterPromptPresenter(
    private val view: NewFilterPromptContract.View,
    val analyticsTrigger: AnalyticsTrigger
) : NewFilterPromptContract.Presenter {
    override fun onPositiveAction(entryPoint: FlowEntryPoint) {
        // The event is sent only when the entry point maps to an analytics value; navigation
        // happens in every case.
        toAnalyticsEntryPoint(entryPoint)?.let {
            analyticsTrigger.eventFilterTypeSelected(
                isSmartFilter = true,
                entryPoint = it
            )
        }

        view.goToSmartFilterSetup()
    }

    override fun onNegativeAction(entryPoint: FlowEntryPoint) {
        toAnalyticsEntryPoint(entryPoint)?.let {
            analyticsTrigger.eventFilterTypeSelected(
                isSmartFilter = false,
                entryPoint = it
            )
        }

        view.goToBarcodeFilterSetup()
    }

    override fun onCancelAction() {
        view.cancel()
    }

    override fun onBackAction() {
        view.popBackStack()
    }

    override fun onLearnMoreAction() {
        view.goToLearnMore()
    }

    /**
     * The when covers every FlowEntryPoint value listed; UNKNOWN is logged and returns null, so no
     * selection event is sent for it.
     */
    private fun toAnalyticsEntryPoint(entryPoint: FlowEntryPoint): AnalyticsEventEntryPoint? {
        return when (entryPoint) {
            FlowEntryPoint.ADD_DEVICE -> AnalyticsEventEntryPoint.NEW_FILTER
            FlowEntryPoint.ADD_DEVICE_REPLACEMENT -> AnalyticsEventEntryPoint.REPLACE_FILTER
            FlowEntryPoint.FILTER_DETAILS -> AnalyticsEventEntryPoint.FILTER_DETAILS
            FlowEntryPoint.UNKNOWN -> {
                entryPoint.log("Unknown entry point!")

                null
            }
        }
    }
}
