package com.obmetia.a3m_filtrete_android.shared.base

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.contract.Device

/**
 * Base of the device card carousels: keeps the devices, binds each holder to its device and
 * then lets the subclass fill it through [bindTo].
 */
abstract class BaseDeviceAdapter<T : Device, VH : BaseDeviceAdapter.DeviceViewHolder<in T>> : RecyclerView.Adapter<VH>() {

    protected val devices = mutableListOf<T>()

    fun setDevices(devices: List<T>) {
        this.devices.clear()
        this.devices.addAll(devices)
    }

    override fun getItemCount() = devices.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(devices[position], position, devices.size)
        bindTo(holder, position)
    }

    abstract fun bindTo(viewHolder: VH, position: Int)

    open class DeviceViewHolder<T>(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Shows the card's title and subtitle, where its layout has them.
         */
        open fun bind(device: Device, position: Int, size: Int) {
            view.findViewById<TextView>(R.id.textViewTitle)?.text = device.title
            view.findViewById<TextView>(R.id.textViewSubtitle)?.text = device.subtitle
        }

        open fun bind(device: T, position: Int, size: Int) = bind(device as Device, position, size)

        /**
         * The spoken position of a card, e.g. ", 2 of 3"; empty when there is a single card.
         * [position] is 1-based.
         */
        fun announcePositionAccessibility(position: Int, size: Int): String =
            if (size > 1) view.context.getString(R.string.space) + view.context.getString(R.string.card_count_text, position, size) else ""
    }
}
