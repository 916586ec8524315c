package com.obmetia.a3m_filtrete_android.widget.indoor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.ViewWidgetIndoorConfigDeviceBinding
import com.obmetia.a3m_filtrete_android.databinding.ViewWidgetIndoorConfigHeaderBinding

/**
 * Class for holding Indoor Device views in the [androidx.recyclerview.widget.RecyclerView]
 */
sealed class IndoorDeviceViewHolder (itemView: View): RecyclerView.ViewHolder(itemView){

    /**
     * Class for headers
     */
    class Header(private val binding: ViewWidgetIndoorConfigHeaderBinding): IndoorDeviceViewHolder(binding.root) {

        /**
         * Bind and display the header.
         *
         * @param type the [IndoorDeviceItem.Type] of the header. Determines the header text
         */
        fun bind(type:IndoorDeviceItem.Type){
            // This when is exhaustive, so a new Type will not compile until it has a header
            // string.
            binding.text.setText(when (type){
                IndoorDeviceItem.Type.SMART_RAP -> R.string.widget_indoor_config_header_smart_air_purifier
                IndoorDeviceItem.Type.PURPLE_AIR -> R.string.widget_indoor_config_header_purple_air
            })
        }
    }

    /**
     * Class for indoor devices. See also [Header]
     *
     * @param binding the binding of the device row
     * @param onIndoorDeviceSelected the callback function when a device is clicked. The selected device is
     * passed as a parameter
     */
    class IndoorDevice(
        private val binding: ViewWidgetIndoorConfigDeviceBinding,
        private val onIndoorDeviceSelected: (IndoorDeviceItem) -> Unit): IndoorDeviceViewHolder(binding.root) {

        /**
         * Set by bind before the row is shown. Reading it before the first bind throws.
         */
        private lateinit var currentDevice: IndoorDeviceItem

        init {
            // Registered once per holder. It reads currentDevice at click time, so it reports the
            // most recently bound item.
            itemView.setOnClickListener {
                // Clicks are ignored while adapterPosition is NO_POSITION (-1), as happens during
                // removal or pending layout.
                if (adapterPosition >= 0){
                    onIndoorDeviceSelected(currentDevice)
                }
            }
        }

        fun bind(device: IndoorDeviceItem) {
            currentDevice = device
            // Set on every bind because a recycled holder would otherwise keep another row's check
            // state.
            binding.radioButtonIndoorDevice.isChecked = device.isSelected
            binding.radioButtonIndoorDevice.text = device.name
        }
    }
}
