/*
 * Fills a view pager with filter detail pages, one page per entry in filters. For each position it
 * picks one of two layouts by the filter's runtime type, adds it to the container, then binds the
 * texts, progress drawing, colors and button handlers. Every tap is passed to the
 * OnFilterBtnClickListener supplied by the host. The adapter itself only logs one analytics event,
 * when the Amazon manage button is tapped. Pages are inflated fresh on each instantiateItem, so
 * binding only sets values and never has to undo an earlier page's state.
 */
package com.obmetia.a3m_filtrete_android.main.filter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.util.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.util.DateHandler
import com.obmetia.a3m_filtrete_android.util.views.PercentageBar
import com.obmetia.a3m_filtrete_android.util.views.PercentageCircle

import java.util.Date

class FilterDetailPagerAdapter(
        override val filters: List<FilterViewModel>,
        private val listener: OnFilterBtnClickListener,
        private val mixPanelManager: MixpanelManager
) : BaseFilterPagerAdapter(filters) {

    /**
     * Callbacks for every tappable control on a page. Both filter kinds share buy and edit, each
     * kind has its own replace action, and only smart filters have the Amazon and chart info
     * actions.
     */
    interface OnFilterBtnClickListener {
        fun onBuyClick(filter: FilterViewModel)
        fun onReplaceSmartFilterClick(filter: SmartFilterViewModel)
        fun onReplaceBarcodeFilterClick(filter: BarcodeFilterViewModel)
        fun onManageAmazonClick(filter: SmartFilterViewModel)
        fun onChartInfoClick()
        fun onEditButtonClick(filter: FilterViewModel)
    }

    /**
     * Any filter that is not a SmartFilterViewModel gets the barcode layout. The view must be
     * added to the container before it is returned, and the returned view is the object ViewPager
     * hands back for this page.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view =
                if (filters[position] is SmartFilterViewModel)
                    container.inflate(R.layout.view_filter_detail_percentage_content)
                else
                    container.inflate(R.layout.view_filter_detail_barcode_content)

        container.addView(view)

        bindView(view, filters[position])

        return view
    }

    /**
     * A filter of any other subtype leaves its inflated barcode layout unbound.
     */
    private fun bindView(view: View, filter: FilterViewModel) {
        if (filter is SmartFilterViewModel) {
            bindSmartFilterView(view, filter)
        } else if (filter is BarcodeFilterViewModel) {
            bindBarcodeFilterView(view, filter)
        }
    }

    private fun bindBarcodeFilterView(view: View, barcodeFilter: BarcodeFilterViewModel) {

        // This is the fraction of the lifetime left: 15 days left of 30 gives 0.5. Because this is
        // float division, a zero totalDays yields Infinity or NaN instead of throwing.
        val percentageFilter = barcodeFilter.daysLeft.toFloat() / barcodeFilter.totalDays

        view.findViewById<TextView>(R.id.barcodeFilterRoomName).text = "${barcodeFilter.locationLabel} ${barcodeFilter.filterLabel}"
        view.findViewById<TextView>(R.id.barcodeRemainingDays).text = barcodeFilter.daysLeft.toString()

        view.findViewById<PercentageBar>(R.id.barcodeBarView)
                .drawPercentage(percentageFilter, barcodeFilter.progressColorResId, R.color.pale_grey)

        view.findViewById<Button>(R.id.barcodeButtonFilterBuy)
                .setOnClickListener {
                    listener.onBuyClick(barcodeFilter)
                }

        view.findViewById<Button>(R.id.barcodeButtonFilterPairing)
                .setOnClickListener { listener.onReplaceBarcodeFilterClick(barcodeFilter) }

        showFilterSizeTxtIfNeeded(view, barcodeFilter)

        // Recolors the remaining days count and its caption only when the progress color is the
        // very poor one; otherwise the layout's own colors stay.
        changeTextColorIfNeeded(view.context, barcodeFilter.progressColorResId,
                view.findViewById(R.id.barcodeRemainingDays),
                view.findViewById(R.id.barcodeFilterDaysRemaining))

        view.findViewById<TextView>(R.id.barcodeFilterEditButton)
                .setOnClickListener { listener.onEditButtonClick(barcodeFilter) }

    }

    private fun bindSmartFilterView(view: View, sensorFilter: SmartFilterViewModel) {

        val context = view.context
        val lastUpload = changeLastUploadText(context, sensorFilter.lastDataUploadTS)

        view.findViewById<TextView>(R.id.filterRoomName).text = "${sensorFilter.locationLabel} ${sensorFilter.filterLabel}"
        view.findViewById<TextView>(R.id.filterState).setText(sensorFilter.qualityTextResId)
        view.findViewById<TextView>(R.id.filterState).setTextColor(context.getColorCompat(sensorFilter.qualityColorResId))

        view.findViewById<TextView>(R.id.filterName).text = sensorFilter.filterName
        view.findViewById<TextView>(R.id.filterMpr).text = sensorFilter.filterMpr
        view.findViewById<TextView>(R.id.installDate).text = sensorFilter.installDateShort
        view.findViewById<TextView>(R.id.filterSize).text = sensorFilter.filterSize
        view.findViewById<TextView>(R.id.lastUpload).text = lastUpload
        view.findViewById<TextView>(R.id.percentageNumber).text = sensorFilter.percentage.toString()

        view.findViewById<PercentageCircle>(R.id.circleView)
                .drawPercentage(sensorFilter.percentage.toFloat(),
                        sensorFilter.qualityColorResId,
                        R.color.pale_grey)

        view.findViewById<Button>(R.id.btnFilterReplace)
                .setOnClickListener { listener.onReplaceSmartFilterClick(sensorFilter) }

        // Exactly one of the buy and manage Amazon buttons is shown. Both visibilities are set in
        // each branch, so the result doesn't depend on layout defaults. Tapping manage also logs
        // the current percentage to Mixpanel.
        if (sensorFilter.drsActive) {
            view.findViewById<Button>(R.id.btnFilterBuy).setVisible(false)
            view.findViewById<Button>(R.id.btnManageAmazon).setVisible(true)
            view.findViewById<Button>(R.id.btnManageAmazon).setOnClickListener {
                listener.onManageAmazonClick(sensorFilter)
                mixPanelManager.eventAmazonManage(sensorFilter.percentage)
            }
        } else {
            view.findViewById<Button>(R.id.btnFilterBuy).setVisible(true)
            view.findViewById<Button>(R.id.btnManageAmazon).setVisible(false)
            view.findViewById<Button>(R.id.btnFilterBuy).setOnClickListener {
                listener.onBuyClick(sensorFilter)
            }
        }


        changeTextColorIfNeeded(view.context, sensorFilter.qualityColorResId,
                view.findViewById(R.id.percentageNumber),
                view.findViewById(R.id.txtFilterPercentage))

        resolvePairReplacementButtonStyle(context,
                sensorFilter.percentage.toFloat(),
                view.findViewById(R.id.btnFilterReplace))

        view.findViewById<ImageView>(R.id.buttonChartInfo)
                .setOnClickListener {
                    listener.onChartInfoClick()
                }

        // The last upload text opens the same chart info callback as the info icon.
        view.findViewById<TextView>(R.id.lastUpload)
                .setOnClickListener {
                    listener.onChartInfoClick()
                }

        view.findViewById<TextView>(R.id.editButton)
                .setOnClickListener {
                    listener.onEditButtonClick(sensorFilter)
                }
    }

    /**
     * Hides the size label when there is no size text. The safe calls mean a layout without
     * barcodeFilterSize is skipped silently.
     */
    private fun showFilterSizeTxtIfNeeded(view: View, filter: BarcodeFilterViewModel) {
        if (filter.filterSize.isEmpty()) {
            view.findViewById<TextView>(R.id.barcodeFilterSize)?.setVisible(false)
        } else {
            view.findViewById<TextView>(R.id.barcodeFilterSize)?.text = filter.filterSize
        }
    }

    /**
     * Only the very poor color triggers a change; any other colorResId is a no-op. This relies on
     * each page being freshly inflated with its default colors.
     */
    private fun changeTextColorIfNeeded(context: Context,
                                        colorResId: Int,
                                        infoTextView: TextView,
                                        subtitleTextView: TextView) {
        if (colorResId == R.color.air_quality_very_poor) {
            infoTextView.setTextColor(context.getColorCompat(R.color.air_quality_very_poor))
            subtitleTextView.setTextColor(context.getColorCompat(R.color.air_quality_very_poor))
        }
    }

    /**
     * Builds the caption from the significant unit and amount between the upload time and now. A
     * unit of "s" gives the updated text followed by the now text. Any other unit appends the
     * amount converted with toLong, then the unit string, then the ago text, with no spaces added;
     * for example, amount 5.0 and unit "h" give updated + "5h" + ago. A null date falls back to
     * txt_filter_info.
     */
    private fun changeLastUploadText(context: Context, lastDataUpload: Date?): String {
        if (lastDataUpload != null) {
            val significantTime = DateHandler(lastDataUpload.time, System.currentTimeMillis()).getSignificantTime()
            return StringBuilder().apply {
                append(context.getString(R.string.updated))
                if (significantTime.first != "s") {
                    append(significantTime.second.toLong())
                    append(significantTime.first)
                    append(context.getString(R.string.ago))
                } else {
                    append(context.getString(R.string.now))
                }
            }.toString()
        }
        return context.getString(R.string.txt_filter_info)
    }

    /**
     * Thresholds are inclusive. A value of 10 or less gets the red background, and above 10 up to
     * 30 gets the blue one, both with white text. For example, 30 is blue, while 30.5 gets the
     * white background with blue text.
     */
    private fun resolvePairReplacementButtonStyle(context: Context, percentageNumber: Float, buttonReplacement: Button) {
        when {
            percentageNumber <= 10 -> {
                buttonReplacement.setBackgroundResource(R.drawable.border_default_red_button)
                buttonReplacement.setTextColor(context.getColorCompat(R.color.default_white))
            }
            percentageNumber <= 30 -> {
                buttonReplacement.setBackgroundResource(R.drawable.border_default_blue_button)
                buttonReplacement.setTextColor(context.getColorCompat(R.color.default_white))
            }
            else -> {
                buttonReplacement.setBackgroundResource(R.drawable.border_default_white_button)
                buttonReplacement.setTextColor(context.getColorCompat(R.color.default_blue))
            }
        }
    }
}
