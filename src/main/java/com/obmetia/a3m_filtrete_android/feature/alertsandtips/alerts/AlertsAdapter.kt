/*
 * Shows alerts in a RecyclerView: one row layout is inflated per holder and filled from an Alert
 * when it is bound. updateAlerts swaps in a new list. It does nothing when the current list is
 * non-empty and equal to the new one; otherwise it runs DiffUtil so that only the rows that
 * changed are updated. Each holder keeps the presenter given to the adapter and passes taps on
 * deep-linked rows to onAlertSelected. Holders are recycled, so bind resets the image, background
 * and click state on every call.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.alerts

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.Alert
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.shared.GenericDiffCallback
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.loadBitmapWithFitCenterGlide
import com.obmetia.a3m_filtrete_android.shared.extensions.toTimeAgoText
import com.obmetia.lib.utils.extensions.log
import kotlinx.android.synthetic.main.layout_list_alert_item.view.*

/**
 *  This adapter is intended to be used with a RecyclerView.
 *  It is used to display alert information.
 */
class AlertsAdapter(
    var alerts: List<Alert> = ArrayList(),
    val presenter: AlertsContract.Presenter
) : RecyclerView.Adapter<AlertsAdapter.AlertsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertsViewHolder {
        return AlertsViewHolder(parent.inflate(R.layout.layout_list_alert_item), presenter)
    }

    override fun getItemCount(): Int {
        return alerts.size
    }

    // Position and total count are passed so bind can build the spoken "position of count" text.
    override fun onBindViewHolder(viewHolder: AlertsViewHolder, position: Int) {
        // For accessibility announcement
        viewHolder.bind(alerts[position], position, itemCount)
    }

    /**
     * Replaces the list of alerts, dispatching only the differences to the adapter
     */
    fun updateAlerts(newAlerts: List<Alert>) {
        // Because of the isNotEmpty check, an empty current list is never short-circuited;
        // empty-to-empty still goes through DiffUtil, which then dispatches no changes.
        if (alerts.isNotEmpty() && alerts == newAlerts) {
            this.log("Alerts that come from web are the same, update not necessary!")
            return
        }

        // The diff compares the old list still held in alerts with newAlerts, so it has to run
        // before alerts is reassigned below.
        val result = DiffUtil.calculateDiff(GenericDiffCallback(alerts, newAlerts))
        result.dispatchUpdatesTo(this)
        alerts = newAlerts
    }

    class AlertsViewHolder(val view: View, val presenter: AlertsContract.Presenter) : RecyclerView.ViewHolder(view) {
        /**
         * Captured once, so a row without a deep link can get back the layout's own background
         * after a recycled holder was given the ripple background.
         */
        private val defaultBackground = view.background

        fun bind(alert: Alert, position: Int, count: Int) {

            val imageUrl = alert.imageUrl
            // Clearing Glide when there is no URL keeps a recycled row from showing the previous
            // alert's image.
            if (imageUrl != null) view.imageViewAlert.loadBitmapWithFitCenterGlide(view.context, imageUrl)
            else Glide.with(view.context).clear(view.imageViewAlert)
            view.textViewAlertTitle.text = alert.title
            view.textViewAlertDescription.text = alert.notificationText
            val alertTimeStamp = alert.alertTimeStamp.toTimeAgoText(view.context.resources)
            view.textViewAlertTime.text = alertTimeStamp

            // Position is shifted to be 1-based, so row 0 of 5 is announced with arguments 1 and
            // 5. Read and unread alerts use different strings.
            val cdAlertPosition = if (alert.isRead)
                view.resources.getString(
                    R.string.announce_alert_position,
                    position.plus(1),
                    count
                )
            else
                view.resources.getString(
                    R.string.announce_new_alert_position,
                    position.plus(1),
                    count
                )
            // The time text and the position announcement are read together from the time view.
            view.textViewAlertTime.contentDescription = alertTimeStamp + cdAlertPosition

            // INVISIBLE rather than GONE keeps the chevron's space, so text alignment doesn't
            // shift between rows.
            view.imageViewChevron.visibility = if (alert.hasDeepLink) View.VISIBLE else View.INVISIBLE

            if (alert.hasDeepLink) {
                // Set the background depending on the theme for the entire view
                val outValue = TypedValue()
                // Resolving with resolveRefs true yields a resource id for the theme's selectable
                // background.
                view.context.theme.resolveAttribute(
                    android.R.attr.selectableItemBackground,
                    outValue,
                    true
                )
                view.setBackgroundResource(outValue.resourceId)
                // The listener captures this alert and is replaced on every bind, so a recycled
                // row never reports an earlier alert.
                view.setOnClickListener {
                    presenter.onAlertSelected(alert)
                }
            } else {
                view.background = defaultBackground
                view.setOnClickListener(null)
                // setOnClickListener makes the view clickable even when given null, so
                // clickability is turned off explicitly afterwards.
                view.isClickable = false
            }
        }
    }
}
