/*
 * Binds the dropdown's pollutant rows. Each row shows the pollutant's full name plus a check mark
 * that scales in for selectedItem and is hidden for every other row. A row click stores the choice
 * here and then forwards it to selectCallback. updatePollutant is the outside path: it changes the
 * choice and rebinds every row.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.graph.dropdown

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.shared.extensions.hide
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.scaleCenter
import com.obmetia.a3m_filtrete_android.shared.utils.OnItemSelectedListener

private const val SCALE_CENTER_ANIMATION_DURATION = 150L
private const val FADE_OUT_ANIMATION_DURATION = 100L

class PollutantsDropdownAdapter(
    private val items: List<Pollutant>,
    private var selectedItem: Pollutant?,
    private val selectCallback: OnItemSelectedListener<Pollutant>
) : RecyclerView.Adapter<PollutantsDropdownAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.layout_pollutant_graph_item))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val pollutant = items[position]

        holder.textViewPollutant.text = holder.context.getString(pollutant.fullName)

        // Each bind runs an animation, so notifyDataSetChanged replays the check scale-in or hide
        // on every visible row.
        if (pollutant == selectedItem) {
            holder.imageViewCheck.scaleCenter(SCALE_CENTER_ANIMATION_DURATION)
        } else {
            holder.imageViewCheck.hide(
                animated = true,
                duration = FADE_OUT_ANIMATION_DURATION
            )
        }

        holder.layout.setOnClickListener {
            // selectedItem is set before the callback, so a rebind triggered from the callback
            // already shows the new row as checked.
            selectedItem = pollutant
            selectCallback.onItemSelected(pollutant)
        }

    }

    fun updatePollutant(pollutant: Pollutant) {
        selectedItem = pollutant
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textViewPollutant: TextView = view.findViewById(R.id.textViewPollutantTitle)
        val imageViewCheck: ImageView = view.findViewById(R.id.imageViewPollutantCheck)
        val layout: ViewGroup = view.findViewById(R.id.layoutPollutant)
        /**
         * The context is kept so onBindViewHolder can look up each pollutant's name string.
         */
        val context: Context = view.context
    }
}
