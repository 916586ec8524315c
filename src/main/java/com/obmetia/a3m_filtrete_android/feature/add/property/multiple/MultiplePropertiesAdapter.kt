package com.obmetia.a3m_filtrete_android.feature.add.property.multiple

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.api.PropertyLocation
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate

import kotlinx.android.synthetic.main.layout_dv3_gray_list_item.view.*
import kotlinx.android.synthetic.main.layout_new_property_list_item.view.*

class MultiplePropertiesAdapter(private val presenter: MultiplePropertiesContract.Adapter) :
    RecyclerView.Adapter<MultiplePropertiesAdapter.BasePropertyViewHolder>() {

    enum class Type {
        PROPERTY, NEW
    }

    // Replaced, not copied, by updateList. Index list.size is the extra "add new" row, so with an
    // empty list position 0 is that row.
    private var list: List<PropertyLocation> = listOf()
    // The one radio button checked across all rows. Cleared on detach so the adapter does not keep
    // a view alive.
    private var selectedRadioButton: CompoundButton? = null
    // Position of the selected row. Null until a row is selected, in which case row 0 is checked.
    private var selectedPosition: Int? = null

    fun updateList(propertyList: List<PropertyLocation>) {
        list = propertyList
        notifyDataSetChanged()
    }

    // One extra row at the end for the "add new property" button
    override fun getItemCount(): Int {
        return list.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position (list.size) is the NEW row. Every other position indexes into
        // list.
        val type = if (position == list.size) Type.NEW else Type.PROPERTY
        return type.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePropertyViewHolder {
        // viewType is the enum ordinal from getItemViewType, so both sides stay in step as long as
        // both use ordinal.
        return when(Type.values()[viewType]) {
            Type.NEW -> AddNewPropertyViewHolder(
                parent.inflate(R.layout.layout_new_property_list_item)
            )
            else ->
                PropertyViewHolder(
                    parent.inflate(
                        R.layout.layout_dv3_gray_list_item
                    )
                )
        }
    }

    override fun onBindViewHolder(holder: BasePropertyViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        selectedRadioButton = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    abstract inner class BasePropertyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(position: Int)
    }

    inner class PropertyViewHolder(itemView: View) : BasePropertyViewHolder(itemView) {

        override fun bind(position: Int) {
            val item = list[position]
            itemView.apply {
                // The position tag is how handleCheckRadioButton tells rows apart.
                radioButton.tag = position
                // The listener is set before isChecked so checking row 0 goes through the handler
                // and reports item 0 to the presenter. Unchecking a recycled view fires with
                // false, which is ignored.
                radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                    handleCheckRadioButton(buttonView, isChecked, item)
                }
                // Each bind checks only the selected position, or position 0 before any selection.
                radioButton.isChecked = position == (selectedPosition ?: 0)
                textViewTitle.text = item.locationLabel
                textViewSubtitle.text = item.city

                // Tapping an already checked row fires no change, so the presenter is not notified
                // again.
                cardView.setOnClickListener { radioButton.isChecked = true }
            }
        }

        // Keeps a single radio button checked across rows, identified by its position tag
        fun handleCheckRadioButton(buttonView: CompoundButton, isChecked: Boolean, item: PropertyLocation) {
            // A tag matching the selected position means the row is already selected, so the
            // presenter is not told twice. Unchecking the previous button re-enters here with
            // false and does nothing.
            if (isChecked) {
                if (selectedRadioButton !== buttonView) selectedRadioButton?.isChecked = false
                selectedRadioButton = buttonView
                if (selectedPosition != buttonView.tag) {
                    selectedPosition = buttonView.tag as Int
                    presenter.propertySelected(item)
                }
            }
        }
    }

    inner class AddNewPropertyViewHolder(itemView: View) :
        BasePropertyViewHolder(itemView) {

        override fun bind(position: Int) {
            itemView.apply {
                buttonNew.setOnClickListener {
                    presenter.addNewButtonSelected()
                }
            }
        }
    }
}
