/*
 * Provides the two row kinds of the widget configuration list: a section header for each filter
 * type and a selectable filter row. A Filter holder installs its click listener once at
 * construction and reports whichever item was last bound to it. This lets recycled holders reuse
 * the listener across rebinds.
 */
package com.obmetia.a3m_filtrete_android.widget.filter.config

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.ViewWidgetFilterConfigFilterBinding
import com.obmetia.a3m_filtrete_android.databinding.ViewWidgetFilterConfigHeaderBinding
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilter

sealed class FilterWidgetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    class Filter(
        private val binding: ViewWidgetFilterConfigFilterBinding,
        onFilterSelected: (selectedFilter: AppWidgetFilter) -> Unit
    ) : FilterWidgetViewHolder(binding.root) {

        /**
         * Replaced on every bind, so a recycled holder reports the item it currently shows.
         */
        private lateinit var currentFilter: AppWidgetFilter

        init {
            itemView.setOnClickListener {
                // adapterPosition is negative when the holder is detached or its item was removed,
                // and such clicks are ignored.
                if (adapterPosition >= 0) {
                    onFilterSelected(currentFilter)
                }
            }
        }

        fun bind(filter: AppWidgetFilter) {
            currentFilter = filter
            // The radio state comes only from isSelected, which the presenter sets by matching the
            // current selection.
            binding.radioButtonFilter.isChecked = filter.isSelected
            binding.radioButtonFilter.text = filter.name
        }
    }

    class Header(private val binding: ViewWidgetFilterConfigHeaderBinding) : FilterWidgetViewHolder(binding.root) {

        fun bind(type: AppWidgetFilter.Type) {
            // The when is exhaustive over the four types with no else branch, so adding a type
            // requires a new header string here.
            binding.text.setText(
                when (type) {
                    AppWidgetFilter.Type.SMART_FILTER -> R.string.widget_filter_config_header_smart_filter
                    AppWidgetFilter.Type.FILTER -> R.string.widget_filter_config_header_filter
                    AppWidgetFilter.Type.SMART_AIR_PURIFIER -> R.string.widget_filter_config_header_smart_air_purifier
                    AppWidgetFilter.Type.AIR_PURIFIER -> R.string.widget_filter_config_header_air_purifier
                }
            )
        }
    }
}
