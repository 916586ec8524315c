/*
 * Shows city names as tappable rows in a RecyclerView and passes a tapped city to the presenter.
 * The whole list is swapped at once through updateList, which redraws every row.
 */
package com.obmetia.a3m_filtrete_android.feature.add.outdoor

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate

class AddOutdoorAdapter(
    private var cityList: List<String> = listOf(),
    val presenter: AddOutdoorContract.AdapterPresenter
) :
    RecyclerView.Adapter<AddOutdoorAdapter.CityViewHolder>() {

    /**
     * Declared inner so each row can reach the adapter's presenter.
     */
    inner class CityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(city: String) {
            with(itemView) {
                val textview: TextView = findViewById(R.id.textViewPlace)
                textview.text = city
                // The listener is set again on each bind, so a recycled row reports the city it
                // now shows.
                setOnClickListener { presenter.onCitySelected(city) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder =
        CityViewHolder(parent.inflate(R.layout.layout_item_location))

    override fun getItemCount(): Int = cityList.size

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        holder.bind(cityList[position])
    }

    fun updateList(list: List<String>) {
        cityList = list
        // Without this the view keeps the old item count; every row is redrawn, with no diffing.
        notifyDataSetChanged()
    }
}
