/*
 * Shows the presenter's device models as rows and lets the user pick rows for deletion. Binding
 * reads the presenter's isOutdoor and isInSelectionMode flags and each model's flags. A long press
 * turns on the presenter's selection mode, and later taps toggle models' isSelected. Each toggle
 * tells the listener and then rebinds every row.
 */
package com.obmetia.a3m_filtrete_android.devicelist

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.util.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible

class DeviceListAdapter(val presenter: DeviceListPresenter, private val listener: OnSelectionChangeListener) :
    RecyclerView.Adapter<DeviceListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val heading: TextView = view.findViewById(R.id.heading)
        val subHeading: TextView = view.findViewById(R.id.subHeading)
        val currentLocation: TextView = view.findViewById(R.id.currentLocation)
        val deleteCheckBox: CheckBox = view.findViewById(R.id.deleteCheckbox)
    }

    interface OnSelectionChangeListener {
        fun onSelectionChange()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        parent.inflate(R.layout.view_device_list_item)
    )

    /**
     * Row count follows the presenter's current list, which is replaced whenever the presenter
     * reloads devices.
     */
    override fun getItemCount(): Int = presenter.devices.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = presenter.devices[position]

        with(holder) {
            heading.text = model.heading

            // Outdoor rows show only the current-location label, and INVISIBLE keeps its space in
            // the row. Indoor rows show the subheading instead.
            if (presenter.isOutdoor) {
                currentLocation.visibility = if (model.isCurrentLocation) View.VISIBLE else View.INVISIBLE
                subHeading.setVisible(false)
            } else {
                currentLocation.setVisible(false)
                subHeading.text = model.subHeading
            }

            // The current-location row never gets a checkbox, so it can never be selected or
            // deleted.
            deleteCheckBox.setVisible(presenter.isInSelectionMode && !model.isCurrentLocation)
            deleteCheckBox.isChecked = model.isSelected

            // A tap selects a row only while selection mode is on. The long press is attached to
            // every other row so that it can start selection mode.
            if (!model.isCurrentLocation) {
                if (presenter.isInSelectionMode) {
                    itemView.setOnClickListener {
                        handleSelection(model)
                    }
                }

                itemView.setOnLongClickListener {
                    startSelectionMode(model)
                }
            } else {
                // Both listeners are cleared because holders are recycled and may still carry
                // listeners bound for another row.
                itemView.setOnClickListener(null)
                itemView.setOnLongClickListener(null)
            }
        }
    }

    /**
     * The first long press turns on selection mode and toggles its own row. Later long presses
     * change nothing, and returning true marks the press as handled.
     */
    internal fun startSelectionMode(device: DeviceListViewModel): Boolean {
        if (!presenter.isInSelectionMode) {
            presenter.isInSelectionMode = true
            toggleDeviceSelection(device)
        }

        return true
    }

    internal fun handleSelection(device: DeviceListViewModel) {
        if (presenter.isInSelectionMode) {
            toggleDeviceSelection(device)
        }
    }

    private fun toggleDeviceSelection(device: DeviceListViewModel) {
        device.isSelected = !device.isSelected

        listener.onSelectionChange()
        // Every row is rebound, not just the toggled one, because the mode change alters checkbox
        // visibility and click handling across all rows.
        notifyDataSetChanged()
    }
}
