/*
 * RecyclerView adapter that lists ListItem rows with a title, a subtitle, an icon and a radio
 * button, allowing one selection at a time. Rows are inflated in onCreateViewHolder and filled by
 * IconItemViewHolder.bind. A click reports the wrapped item to the presenter and then selects it,
 * which redraws every row. Stable ids come from mapping each string id to a sequential Long.
 */
package com.obmetia.a3m_filtrete_android.shared.base

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate
import com.obmetia.a3m_filtrete_android.shared.utils.OnItemSelectedListener
import java.util.concurrent.atomic.AtomicLong

class Dv3SelectableItemWithIconAdapter<T>(
    private val presenter: OnItemSelectedListener<T>,
    private val items: List<ListItem<T>>
) :
    RecyclerView.Adapter<Dv3SelectableItemWithIconAdapter<T>.IconItemViewHolder>() {
    /**
     * -1 means no row is selected, because no position equals it.
     */
    private var selectedPosition = -1
    /**
     * String ids get numbers on first sight, starting at 1. For ids "a", "b", "a", getItemId
     * returns 1, 2 and 1.
     */
    private val itemsId = HashMap<String, Long>()
    private var lastId = AtomicLong(0)

    init {
        // Called in init, before any observer is registered, because RecyclerView rejects this
        // change once observers exist.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): IconItemViewHolder {
        return IconItemViewHolder(
            parent.inflate(R.layout.layout_dv3_gray_list_image_item)
        )
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        val id = items[position].id
        return itemsId.getOrPut(id) { lastId.addAndGet(1) }
    }

    override fun onBindViewHolder(
        holder: IconItemViewHolder,
        position: Int
    ) {
        holder.bind(items[position], selectedPosition == position)
    }

    fun select(item: T) {
        // Matches items with equals and takes the first match. An unknown item leaves the
        // selection unchanged.
        val position = items.indexOfFirst { it.item == item }
        if (position >= 0) select(position)
    }

    private fun select(position: Int) {
        selectedPosition = position
        // A full refresh also repaints the previously selected row, so its radio button clears.
        notifyDataSetChanged()
    }

    inner class IconItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: ListItem<T>, isSelected: Boolean) {
            // Holders are recycled, so views hidden by an earlier bind are made visible again
            // first.
            itemView.findViewById<TextView>(R.id.textViewTitle).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.textViewSubtitle).visibility = View.VISIBLE
            // titleRes takes precedence over title, and if both are null the title view is hidden.
            // The subtitle follows the same order.
            item.titleRes?.run {
                itemView.findViewById<TextView>(R.id.textViewTitle)!!.setText(this)
            } ?: item.title?.run {
                itemView.findViewById<TextView>(R.id.textViewTitle)!!.text = this
            } ?: itemView.findViewById<TextView>(R.id.textViewTitle).gone()
            item.subtitleRes?.run {
                itemView.findViewById<TextView>(R.id.textViewSubtitle)!!.setText(this)
            } ?: item.subtitle?.run {
                itemView.findViewById<TextView>(R.id.textViewSubtitle)!!.text = this
            } ?: itemView.findViewById<TextView>(R.id.textViewSubtitle).gone()
            itemView.findViewById<ImageView>(R.id.imageViewItem).setImageResource(item.image)
            itemView.findViewById<RadioButton>(R.id.radioButton).isChecked = isSelected
            // The listener is replaced on every bind, so it always refers to the row's current
            // item.
            itemView.setOnClickListener {
                presenter.onItemSelected(item.item)
                select(item.item)
            }
        }
    }

    /**
     * id feeds the stable id in getItemId, and image is a drawable resource id.
     */
    data class ListItem<T>(
        val item: T,
        val id: String,
        val title: String? = null,
        val subtitle: String? = null,
        val titleRes: Int? = null,
        val subtitleRes: Int? = null,
        val image: Int
    )
}
