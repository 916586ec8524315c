/*
 * Shows locations as radio-button rows and hands the tapped item to a listener. The generic base
 * gets each row's label from a function, and subclasses fix the item type and which field is
 * shown. setData swaps in a whole new list and redraws it.
 */
package com.obmetia.a3m_filtrete_android.widget.outdoor

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.databinding.LayoutOutdoorWidgetDeviceItemBinding
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.shared.utils.OnItemSelectedListener

/**
 * A list of locations for the outdoor widget configuration; tapping one hands it to the listener.
 */
open class OutdoorWidgetLocationAdapter<T>(
    private val listener: OnItemSelectedListener<T>,
    private val nameOf: (T) -> String
) : RecyclerView.Adapter<OutdoorWidgetLocationAdapter.ViewHolder>() {

    private var items: List<T> = emptyList()

    fun setData(items: List<T>) {
        this.items = items
        // There is no diffing, so every visible row is rebound after each call.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutOutdoorWidgetDeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding.radioButtonLocationName) {
            text = nameOf(item)
            // Rows are recycled, so the check is cleared on every bind; otherwise a reused row
            // could keep an earlier item's checked state.
            isChecked = false
            setOnClickListener { listener.onItemSelected(item) }
        }
    }

    class ViewHolder(val binding: LayoutOutdoorWidgetDeviceItemBinding) : RecyclerView.ViewHolder(binding.root)
}

/**
 * The user's added outdoor locations.
 */
class OutdoorWidgetDeviceAdapter(listener: OnItemSelectedListener<OutdoorDevice>) :
    OutdoorWidgetLocationAdapter<OutdoorDevice>(listener, { it.title })
