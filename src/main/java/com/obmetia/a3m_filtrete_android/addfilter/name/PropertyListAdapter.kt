/*
 * Lists FilterLocations as rows that show the property name and the city name. A tapped row hands
 * its location to OnItemClickListener. Rows are inflated from view_property_list_item and read
 * from locations by position.
 */
package com.obmetia.a3m_filtrete_android.addfilter.name

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.model.FilterLocation
import com.obmetia.a3m_filtrete_android.util.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import kotlinx.android.synthetic.main.view_property_list_item.view.*

class PropertyListAdapter(val locations: List<FilterLocation>,
                          private val listener: OnItemClickListener): RecyclerView.Adapter<PropertyListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.view_property_list_item))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val location = locations[position]

        holder.propertyName.text = location.name
        holder.locationName.text = location.cityName
        // Hides the divider on the last row. With three items, position 2 gives 2 < 2, which is
        // false.
        holder.divider.setVisible(position < itemCount - 1)
        // The listener is reassigned on every bind, so a recycled row reports the location it now
        // shows.
        holder.itemView.setOnClickListener { listener.onItemClick(location) }
    }

    override fun getItemCount() = locations.size


    class ViewHolder(view: View ): RecyclerView.ViewHolder(view) {
        val propertyName: TextView = view.propertyName
        val locationName: TextView = view.locationName

        val divider: View = view.divider
    }

    interface OnItemClickListener {
        fun onItemClick(location: FilterLocation)
    }

}
