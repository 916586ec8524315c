/*
 * Shows a flat list that mixes section headers with filter rows, and adds a multi-select mode on
 * top of it. Long-pressing a filter toggles that filter and switches on the shared showCheckboxes
 * flag. While the flag is on, plain taps also toggle filters. Each toggle reports the current
 * count of selected items to the listener. hideCheckbox clears every item's selection and leaves
 * the mode. Each filter row's city text comes from matching its locationId in listOfLocations.
 */
package com.obmetia.a3m_filtrete_android.filter

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.filter.viewmodel.FilterTitleViewModel
import com.obmetia.a3m_filtrete_android.filter.viewmodel.FilterViewModel
import com.obmetia.a3m_filtrete_android.filter.viewmodel.SelectableView
import com.obmetia.a3m_filtrete_android.model.api.GetLocationResponse
import com.obmetia.a3m_filtrete_android.util.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible

class FilterListAdapter(val filtersData: List<SelectableView> = listOf(),
                        private val listener: OnFilterListEventsListener,
                        private val listOfLocations: List<GetLocationResponse>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Header rows get a plain text row of their own; every other row is a filter.
    override fun getItemViewType(position: Int): Int =
        if (filtersData[position] is FilterTitleViewModel) VIEW_TYPE_TITLE else VIEW_TYPE_FILTER

    /**
     * Title rows are a bare TextView built in code, while filter rows are inflated from a layout.
     * The view type comes from the same FilterTitleViewModel check that onBindViewHolder uses, so
     * the casts there match.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_TITLE) TitleHolder(TextView(parent.context))
        else parent.inflate(R.layout.view_filter).run { FilterHolder(this) }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (filtersData[position] as? FilterTitleViewModel)?.let { return (holder as TitleHolder).title.setText(it.titleResId) }
        // The index is clamped at the list start, so position 0 compares against itself. A filter
        // at 0 therefore gets no shadow.
        val showShadow = filtersData[Math.max(position - 1, 0)] is FilterTitleViewModel
        // At the last row the index clamps to the row itself. With itemCount 5, position 4 checks
        // index 4, which is a filter, so the divider shows.
        val showDivider = filtersData[Math.min(position + 1, itemCount - 1)] !is FilterTitleViewModel
        bindFilterView(holder as FilterHolder, filtersData[position] as FilterViewModel, showShadow, showDivider)
    }

    /**
     * Selection-mode flag, read on every bind and every tap.
     */
    private var showCheckboxes = false

    private fun bindFilterView(holder: FilterHolder, filter: FilterViewModel, showShadow: Boolean, showDivider: Boolean) =
        holder.itemView.run {
            val checkbox = findViewById<CheckBox>(R.id.checkbox)

            findViewById<View>(R.id.shadow).setVisible(showShadow)
            findViewById<View>(R.id.divider).setVisible(showDivider)

            checkbox.setVisible(showCheckboxes)

            // Listeners are set again on each bind because holders are recycled, and each listener
            // must capture the filter now shown.
            setOnClickListener { handleSelection(filter, checkbox) }
            setOnLongClickListener { filterViewLongClick(filter, checkbox) }
            // The checkbox state is restored from the model so a recycled view does not keep its
            // previous state.
            checkbox.isChecked = filter.isSelected

            holder.roomLabel.text = filter.filterLabel
            holder.locationLabel.text = filter.locationLabel
            val city = listOfLocations.firstOrNull { it.locationId == filter.locationId }
            // The text is set to an empty string when no location matches, which keeps a recycled
            // row from showing a stale city.
            holder.cityLabel.text = city?.let { "${it.city}, ${it.state}" } ?: ""
        }

    /**
     * Clears isSelected on every item, titles included, then rebinds all rows so the checkboxes
     * disappear. The listener is not called.
     */
    fun hideCheckbox(){
        filtersData.forEach{
            it.isSelected = false
        }
        showCheckboxes = false
        notifyDataSetChanged()
    }

    /**
     * Taps change nothing unless selection mode is already on.
     */
    internal fun handleSelection(filter: FilterViewModel, checkbox: CheckBox) {
        if (showCheckboxes) {
            filter.isSelected = !filter.isSelected
            checkbox.isChecked = filter.isSelected
            listener.onFilterClick(filtersData.count { it.isSelected })
        }
    }

    /**
     * The first long press turns the mode on and refreshes every row so they all show checkboxes.
     * Returning true consumes the press, so no click fires after it.
     */
    internal fun filterViewLongClick(filter: FilterViewModel, checkbox: CheckBox): Boolean {
        filter.isSelected = !filter.isSelected
        checkbox.isChecked = filter.isSelected
        if (!showCheckboxes) {
            showCheckboxes = true
            notifyDataSetChanged()
        }
        listener.onFilterLongClick(filtersData.count { it.isSelected })
        return true
    }

    override fun getItemCount(): Int = filtersData.size

    class FilterHolder(view: View) : RecyclerView.ViewHolder(view) {
        val roomLabel: TextView = view.findViewById(R.id.roomLabel)
        val locationLabel: TextView = view.findViewById(R.id.locationLabel)
        val cityLabel: TextView = view.findViewById(R.id.cityLabel)
    }

    class TitleHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    interface OnFilterListEventsListener {
        fun onFilterClick(numberOfSelectedItems: Int)
        fun onFilterLongClick(numberOfSelectedItems: Int)
    }
}

private const val VIEW_TYPE_FILTER = 0
private const val VIEW_TYPE_TITLE = 1
