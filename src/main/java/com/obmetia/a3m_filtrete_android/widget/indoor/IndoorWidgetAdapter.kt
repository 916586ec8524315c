/*
 * Shows a mixed list of section headers and indoor devices to pick from, using one view type per
 * Item subclass. Assigning items diffs the old list against the new one and dispatches only the
 * resulting inserts, removals, moves and changes. Device rows report taps through
 * onIndoorDeviceSelected, which is handed to each device view holder when it is created.
 */
package com.obmetia.a3m_filtrete_android.widget.indoor

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.databinding.ViewWidgetIndoorConfigDeviceBinding
import com.obmetia.a3m_filtrete_android.databinding.ViewWidgetIndoorConfigHeaderBinding

class IndoorWidgetAdapter(
    context: Context,
    private val onIndoorDeviceSelected: (IndoorDeviceItem) -> Unit,
) : RecyclerView.Adapter<IndoorDeviceViewHolder>() {

    sealed class Item {
        data class Header(val type: IndoorDeviceItem.Type) : Item()
        data class IndoorDevice(val indoorDevice: IndoorDeviceItem) : Item()
    }

    private val inflater = LayoutInflater.from(context)
    var items: List<Item> = emptyList()
        set(value) {
            // The diff is computed against the current field before that field is replaced. field
            // is set before dispatchUpdatesTo, so the notifications describe the list that
            // getItemCount and onBindViewHolder now return. calculateDiff runs synchronously on
            // the caller's thread.
            val diffCallback = DiffUtilCallback(field, value)
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            field = value
            diffResult.dispatchUpdatesTo(this)
        }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is Item.Header -> VIEW_TYPE_HEADER
            is Item.IndoorDevice -> VIEW_TYPE_INDOOR_DEVICE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndoorDeviceViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val binding = ViewWidgetIndoorConfigHeaderBinding.inflate(inflater, parent, false)
                IndoorDeviceViewHolder.Header(binding)
            }
            VIEW_TYPE_INDOOR_DEVICE -> {
                val binding = ViewWidgetIndoorConfigDeviceBinding.inflate(inflater, parent, false)
                IndoorDeviceViewHolder.IndoorDevice(binding, onIndoorDeviceSelected)
            }
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(
        indoorWidgeViewHolder: IndoorDeviceViewHolder,
        position: Int
    ) {
        // These casts hold only while getItemViewType and onCreateViewHolder map Header and
        // IndoorDevice to matching holder types. Changing one mapping without the other makes the
        // cast throw.
        when (val item = items[position]) {
            is Item.Header -> (indoorWidgeViewHolder as IndoorDeviceViewHolder.Header).bind(item.type)
            is Item.IndoorDevice -> (indoorWidgeViewHolder as IndoorDeviceViewHolder.IndoorDevice).bind(
                item.indoorDevice
            )
        }
    }

    private class DiffUtilCallback(
        private val oldItems: List<Item>,
        private val newItems: List<Item>,
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        /**
         * A header matches only an equal header, meaning one with the same type. Devices match by
         * serialNumber, and a header never matches a device. Example: if the device with serial A
         * keeps its serial but its other data differs, it counts as the same item with different
         * contents, so it is dispatched as a change rather than a removal plus an insert.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return when (val newItem = newItems[newItemPosition]) {
                is Item.Header -> newItem == oldItems[oldItemPosition]
                is Item.IndoorDevice -> {
                    when (val oldItem = oldItems[oldItemPosition]) {
                        is Item.IndoorDevice -> oldItem.indoorDevice.serialNumber == newItem.indoorDevice.serialNumber
                        else -> false
                    }
                }
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition] == newItems[newItemPosition]
        }

        /**
         * Every changed item gets the same constant payload, whatever actually changed.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any {
            return PAYLOAD_REBIND
        }
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_INDOOR_DEVICE = 2

        private const val PAYLOAD_REBIND = "rebind"
    }
}
