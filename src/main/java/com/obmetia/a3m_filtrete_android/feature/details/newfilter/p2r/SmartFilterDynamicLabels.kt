/*
 * Supplies the labels shown by a pull-to-refresh view, each carrying its text, whether a progress
 * bar shows and whether pulling is allowed while expanded. The fixed states are singletons.
 * LastConnected builds its text from its date only when the view resolves it with a Context.
 */
package com.obmetia.a3m_filtrete_android.feature.details.newfilter.p2r

import android.content.Context

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.utils.DateHandler
import com.obmetia.a3m_filtrete_android.shared.utils.Text
import com.obmetia.a3m_filtrete_android.shared.views.PullToRefreshDynamicLabelViewComponent

import java.util.Date

/**
 * Both flags default to false, so a label shows no progress bar and blocks pulling while expanded
 * unless it passes true.
 */
sealed class SmartFilterDynamicLabels(
    override val text: Text,
    override val showProgressBar: Boolean = false,
    override val allowPullWhileExpanded: Boolean = false
) : PullToRefreshDynamicLabelViewComponent.DynamicLabel {
    /**
     * Empty text with a progress bar.
     */
    object EmptySearch : SmartFilterDynamicLabels(Text.Simple(""), true)
    object Searching : SmartFilterDynamicLabels(Text.Resource(R.string.smart_filter_dynamic_labels_last_searching), true)
    object Connected : SmartFilterDynamicLabels(Text.Resource(R.string.smart_filter_dynamic_labels_connected))
    object StillSearching : SmartFilterDynamicLabels(Text.Resource(R.string.smart_filter_dynamic_labels_last_still_searching), true)
    /**
     * TryAgain is the only label here that sets allowPullWhileExpanded.
     */
    object TryAgain : SmartFilterDynamicLabels(Text.Resource(R.string.smart_filter_dynamic_labels_last_try_again), allowPullWhileExpanded = true)
    /**
     * Equality uses only the date, so two labels with the same date compare equal.
     */
    data class LastConnected(val date: Date) : SmartFilterDynamicLabels(LastConnectedText(date)) {

        private class LastConnectedText(private val date: Date) : Text {

            override fun resolve(context: Context): String {

                // The elapsed time is worked out on each resolve, so the same label can read
                // differently as time passes.
                val significantTime = DateHandler(date.time).getSignificantTime()

                // When the largest significant unit is seconds, the quantity is not shown and a
                // fixed phrase is used instead.
                if (significantTime == DateHandler.TimeUnit.SECOND) {
                    return context.getString(R.string.card_filter_last_connected_a_moment_ago_text)
                }
                // Takes the first of the texts returned for the unit, then formats it with the
                // quantity.
                val timeText = significantTime.convertToText(context.resources).first()

                return context.getString(
                    R.string.smart_filter_dynamic_labels_last_connected,
                    significantTime.quantity,
                    timeText
                )
            }
        }
    }
}
