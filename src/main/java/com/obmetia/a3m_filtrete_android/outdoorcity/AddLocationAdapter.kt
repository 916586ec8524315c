/*
 * Shows each OutdoorCityInfo as a "city, state" row and reports taps to OnItemClickListener by row
 * position only, so the receiver reads the city back from cities at that index.
 */
package com.obmetia.a3m_filtrete_android.outdoorcity

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.outdoorcity.model.OutdoorCityInfo
import com.obmetia.a3m_filtrete_android.util.inflate
import kotlinx.android.synthetic.main.view_city.view.*

/**
 *  Adapter used to display the search locations given a search
 */

class AddLocationAdapter (
    var cities: List<OutdoorCityInfo> = emptyList(),
    val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun getItemCount(): Int = cities.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CityHolder).cityLabel.text = cities[position].toText()

        // The listener is set again on each bind because holders are reused, and it reports the
        // position this row was last bound at.
        holder.itemView.setOnClickListener {
            listener.onItemClick(position)
        }
    }

    // For city "Austin" and state "TX", this yields "Austin, TX".
    private fun OutdoorCityInfo.toText(): String = "$city, $state"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        CityHolder(parent.inflate(R.layout.view_city))

    class CityHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cityLabel: TextView = view.cityText
    }
}
