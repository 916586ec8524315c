/*
 * Shows filter devices as cards in two layouts, a smart card for SmartFilterDevice and a barcode
 * card for everything else, and lets the presenter fill each one. On each bind the adapter sets
 * the card's click listener and passes the device with its view holder to presenter.bindFilter,
 * which is given the holder as an AdapterViewHolder. The adapter keeps one Bluetooth flag shared
 * by every smart card. Changing the flag rebinds all cards.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.FilterLifeRange
import com.obmetia.a3m_filtrete_android.feature.details.filter.SmartFilterStatusCardBinder
import com.obmetia.a3m_filtrete_android.feature.myair.MyAirContract
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.BarcodeFilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SmartFilterDevice
import com.obmetia.a3m_filtrete_android.shared.base.BaseDeviceAdapter
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate
import com.obmetia.a3m_filtrete_android.shared.views.PercentageBar
import com.obmetia.a3m_filtrete_android.shared.views.PercentageCircle
import com.obmetia.a3m_filtrete_android.shared.views.ProgressTextView
import com.obmetia.lib.utils.extensions.parseColorIntSafely

/**
 * View type ids: getItemViewType returns SENSOR only for SmartFilterDevice, and onCreateViewHolder
 * treats any other id as a barcode card.
 */
private const val SENSOR = 1
private const val BARCODE = 2

/**
 * The filter cards of My Air: smart (sensor) filters with their collection status, and barcode
 * filters with their remaining days. The presenter looks up each card's life range.
 */
class FilterAdapter(
    private val presenter: MyAirContract.AdapterPresenter,
    private val binder: SmartFilterStatusCardBinder
) : BaseDeviceAdapter<FilterDevice, FilterAdapter.FilterViewHolder>() {

    var cardSelectListener: MyAirContract.FilterDeviceCardSelectListener? = null
    /**
     * Starts true, so smart cards hide the Bluetooth-off warning until
     * updateBluetoothStatus(false) is called.
     */
    private var isBluetoothOn = true

    /**
     * An unchanged state returns early to avoid a needless full rebind; a change calls
     * notifyDataSetChanged so every smart card re-reads isBluetoothOn in updateSmartCard.
     */
    fun updateBluetoothStatus(isOn: Boolean) {
        if (isBluetoothOn == isOn) return
        isBluetoothOn = isOn
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = if (devices[position] is SmartFilterDevice) SENSOR else BARCODE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder = when (viewType) {
        SENSOR -> SmartFilterViewHolder(parent.inflate(R.layout.layout_smart_filter_card))
        else -> FilterViewHolder(parent.inflate(R.layout.layout_barcode_filter_card_wd))
    }

    override fun bindTo(viewHolder: FilterViewHolder, position: Int) {
        // The listener captures the position given to this bind and reads devices[position] only
        // when the card is clicked.
        viewHolder.view.setOnClickListener {
            cardSelectListener?.onFilterSelected(position, devices[position])
        }
        presenter.bindFilter(devices[position], viewHolder)
    }

    /**
     * Open base holder that draws the barcode card; its updateSmartCard does nothing, so a smart
     * update reaching a barcode holder leaves the card unchanged.
     */
    open class FilterViewHolder(view: View) : DeviceViewHolder<FilterDevice>(view), MyAirContract.AdapterViewHolder {

        override fun updateFilterCard(device: BarcodeFilterDevice, filterLifeRange: FilterLifeRange) {
            // Negative remaining days count as 0, and a totalDays of 0 or less gives 0 instead of
            // dividing by zero; e.g. 45 of 90 days gives 50f, and 120 of 90 gives 133.3f, which
            // the next call caps at 100f.
            val percentage = if (device.totalDays > 0) device.remainingDays.coerceAtLeast(0) * 100f / device.totalDays else 0f
            view.findViewById<PercentageBar>(R.id.barcodeViewRemainingDaysChart).drawPercentage(
                percentage.coerceAtMost(100f),
                filterLifeRange.color.parseColorIntSafely(),
                filterLifeRange.semiCircleColor.parseColorIntSafely()
            )
            // Shows the clamped count, so -3 appears as 0, but it is not capped at totalDays.
            view.findViewById<TextView>(R.id.textViewDaysRemainingValue).text = device.remainingDays.coerceAtLeast(0).toString()
        }

        override fun updateSmartCard(device: SmartFilterDevice, filterLifeRange: FilterLifeRange) {}
    }

    /**
     * Inner so it can read the adapter's Bluetooth state and ask the presenter for the sensor
     * status.
     */
    inner class SmartFilterViewHolder(view: View) : FilterViewHolder(view) {

        /**
         * The range colour parsed once here tints both the circle and the status text.
         */
        override fun updateSmartCard(device: SmartFilterDevice, filterLifeRange: FilterLifeRange) {
            val color = filterLifeRange.color.parseColorIntSafely()
            view.findViewById<PercentageCircle>(R.id.percentageCircle).drawPercentage(
                device.lifetimePercentage.toFloat(),
                color,
                filterLifeRange.semiCircleColor.parseColorIntSafely()
            )
            view.findViewById<TextView>(R.id.textViewPercentage).text = "${device.lifetimePercentage}%"
            with(view.findViewById<TextView>(R.id.textViewStatus)) {
                text = filterLifeRange.name
                setTextColor(color)
            }
            view.findViewById<View>(R.id.layoutBluetoothOffWarning).visibility = if (isBluetoothOn) View.GONE else View.VISIBLE
            // The binder fills the last-update text for this device, using the presenter given to
            // the adapter.
            binder.loadSensorDataCollectionStatus(presenter, view.findViewById<ProgressTextView>(R.id.textViewLastUpdateTime), device)
        }
    }
}
