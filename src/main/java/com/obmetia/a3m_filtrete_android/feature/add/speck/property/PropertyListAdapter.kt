/*
 * Shows a fixed list of FilterLocation entries, one row per entry with its name and city. A tap on
 * a row passes that row's entry to the listener. Rows read the list by adapter position.
 */
package com.obmetia.a3m_filtrete_android.feature.add.speck.property

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.FilterLocation
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible

class PropertyListAdapter(
    private val locations: List<FilterLocation>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<PropertyListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.view_property_list_item))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val location = locations[position]

        holder.propertyName.text = location.name
        holder.locationName.text = location.cityName

        // A divider shows under every row except the last. With three items, positions 0 and 1
        // show it and position 2 hides it.
        holder.divider.setVisible(position < itemCount - 1)

        // The click listener is set again on each bind, so a recycled row reports the location it
        // now shows rather than an earlier one.
        holder.itemView.setOnClickListener {
            listener.onItemClick(location)
        }
    }

    override fun getItemCount(): Int = locations.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val propertyName: TextView = view.findViewById(R.id.propertyName)
        val locationName: TextView = view.findViewById(R.id.locationName)
        val divider: View = view.findViewById(R.id.divider)
    }

    interface OnItemClickListener {
        fun onItemClick(location: FilterLocation)
    }
}
