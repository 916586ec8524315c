/*
 * Lists widget filters grouped under header rows and passes a tapped filter to onFilterSelected,
 * which each filter view holder receives when it is created. Replacing items diffs the old and new
 * lists with DiffUtil and dispatches only the changed positions. Each sealed Item subtype maps to
 * one view type, so onCreateViewHolder inflates the matching binding and onBindViewHolder can cast
 * the holder back by the same subtype.
 */
package com.obmetia.a3m_filtrete_android.widget.filter.config

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.databinding.ViewWidgetFilterConfigFilterBinding
import com.obmetia.a3m_filtrete_android.databinding.ViewWidgetFilterConfigHeaderBinding
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilter

class FilterWidgetAdapter(
    context: Context,
    private val onFilterSelected: (AppWidgetFilter) -> Unit,
) : RecyclerView.Adapter<FilterWidgetViewHolder>() {
  private val inflater = LayoutInflater.from(context)

  var items: List<Item> = emptyList()
    set(value) {
      // The diff is computed while field still holds the old list, and updates are dispatched only
      // after field is set, so getItemCount and onBindViewHolder already read the new list when
      // the notifications arrive.
      val result = DiffUtil.calculateDiff(DiffUtilCallback(field, value))
      field = value
      result.dispatchUpdatesTo(this)
    }

  override fun getItemCount(): Int = items.size

  override fun getItemViewType(position: Int): Int {
    return when (items[position]) {
      is Item.Header -> VIEW_TYPE_HEADER
      is Item.Filter -> VIEW_TYPE_FILTER
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterWidgetViewHolder {
    return when (viewType) {
      VIEW_TYPE_HEADER -> {
        val binding = ViewWidgetFilterConfigHeaderBinding.inflate(inflater, parent, false)
        FilterWidgetViewHolder.Header(binding)
      }
      VIEW_TYPE_FILTER -> {
        val binding = ViewWidgetFilterConfigFilterBinding.inflate(inflater, parent, false)
        FilterWidgetViewHolder.Filter(binding, onFilterSelected)
      }
      else -> throw IllegalArgumentException("Unknown view type $viewType")
    }
  }

  override fun onBindViewHolder(holderFilterWidget: FilterWidgetViewHolder, position: Int) {
    when (val item = items[position]) {
      is Item.Header -> (holderFilterWidget as FilterWidgetViewHolder.Header).bind(item.type)
      is Item.Filter -> (holderFilterWidget as FilterWidgetViewHolder.Filter).bind(item.filter)
    }
  }

  // Inner classes

  sealed class Item {
    data class Header(val type: AppWidgetFilter.Type) : Item()
    data class Filter(val filter: AppWidgetFilter) : Item()
  }

  private class DiffUtilCallback(
      private val oldItems: List<Item>,
      private val newItems: List<Item>,
  ) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    /**
     * Headers match only when they are equal, meaning the same type; filters match by id alone, so
     * a filter with id 5 whose other fields changed counts as the same row, fails
     * areContentsTheSame and is reported as a change.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      val newItem = newItems[newItemPosition]
      return when (val oldItem = oldItems[oldItemPosition]) {
        is Item.Header -> oldItem == newItem
        is Item.Filter -> newItem is Item.Filter && oldItem.filter.id == newItem.filter.id
      }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    /**
     * Every changed row gets the same non-null payload; only the two-argument onBindViewHolder is
     * overridden, so the row is bound again in full.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = PAYLOAD_REBIND
  }

  companion object {
    private const val PAYLOAD_REBIND = "rebind"
    private const val VIEW_TYPE_HEADER = 1
    private const val VIEW_TYPE_FILTER = 2
  }
}
