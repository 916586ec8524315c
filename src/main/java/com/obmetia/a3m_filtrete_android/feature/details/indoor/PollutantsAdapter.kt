/*
 * Binds a fixed list of pollutant measurements into recycler rows, each with a name, a value with
 * units and a tinted icon. On every bind the adapter asks the presenter whether the device is
 * online. Online rows show the value and a presenter-chosen tint, while offline rows show a dash
 * and a gray tint. Tapping a row passes its pollutant back to the presenter.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.details.model.PollutantMeasure
import com.obmetia.a3m_filtrete_android.feature.details.shared.device.contract.DetailsContract
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate

class PollutantsAdapter(
        private val presenter: DetailsContract.Presenter,
        private val items: List<PollutantMeasure>) : RecyclerView.Adapter<PollutantsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.layout_pollutant_list_item))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        holder.textViewQualityTitle.text = item.pollutant.getScreenName(holder.context)

        if (this.presenter.isDeviceOnline()) {
            holder.textViewQualityValue.text = holder.context.getString(
                    R.string.item_indoor_details_pollutant_item_value, item.value.toString(), item.measureUnits)
            // Holders are recycled, so the offline description is cleared here; otherwise a row
            // reused from the offline branch would keep announcing that the value is not
            // available.
            holder.textViewQualityValue.contentDescription = null
            // Clearing first means that when the presenter returns no color, the icon shows
            // untinted instead of keeping a previous row's gray or color.
            holder.imageViewQuality.clearColorFilter()
            setPollutantColorBasedOnQuality(holder.imageViewQuality, item)
        } else {
            holder.textViewQualityValue.text = holder.context.getString(R.string.details_offline_empty_dash)
            holder.textViewQualityValue.contentDescription = holder.context.getString(R.string.aqi_offline_accessibility_not_available)
            holder.imageViewQuality.setColorFilter(ContextCompat.getColor(holder.context, R.color.gray_400))
        }


        // Set on every bind so a recycled holder's listener reports this position's pollutant, not
        // the one it showed before.
        holder.itemView.setOnClickListener {
            presenter.onPollutantSelectedAction(item.pollutant)
        }
    }

    private fun setPollutantColorBasedOnQuality(imageView: ImageView, pollutantItem: PollutantMeasure) {
        // A null color leaves the icon as the caller cleared it; a non-null string goes through
        // Color.parseColor, which throws IllegalArgumentException for a format it cannot parse.
        presenter.getPollutantColor(pollutantItem.pollutant.shortName, pollutantItem.value)?.let {
            imageView.setColorFilter(Color.parseColor(it))
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textViewQualityTitle: TextView = view.findViewById(R.id.textViewQuality)
        val textViewQualityValue: TextView = view.findViewById(R.id.textViewQualityRange)
        val imageViewQuality: ImageView = view.findViewById(R.id.imageViewQuality)

        val context: Context = view.context
    }
}
