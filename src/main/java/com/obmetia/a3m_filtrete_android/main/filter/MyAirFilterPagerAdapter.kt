/*
 * Builds the pages of a filter pager, choosing a layout by filter type: barcode filters get a
 * countdown bar of days left, and smart filters get a quality label and a percentage circle.
 * instantiateItem inflates the page, hands it to one binder, adds it to the container and returns
 * it as the page key. Each binder fills in text, colours and an accessibility description. It also
 * wires a click that passes a FilterDetailFragment for that position to the listener, which
 * decides how to show it.
 */
package com.obmetia.a3m_filtrete_android.main.filter

import androidx.constraintlayout.widget.ConstraintLayout
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.util.inflate
import com.obmetia.a3m_filtrete_android.util.views.PercentageBar
import com.obmetia.a3m_filtrete_android.util.views.PercentageCircle

class MyAirFilterPagerAdapter(
    override val filters: List<FilterViewModel>,
    private val listener: OnFilterClickListener
) : BaseFilterPagerAdapter(filters) {

    /**
     * Receives a detail fragment already built for the tapped page; the adapter never shows it
     * itself.
     */
    interface OnFilterClickListener {
        fun onFilterClick(fragment: FilterDetailFragment)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // view is read only after the when, so every item must be one of the two subtypes below,
        // or reading it throws an uninitialized-property error.
        lateinit var view: View
        when (val item = filters[position]) {
            is BarcodeFilterViewModel -> {
                view = container.inflate(R.layout.view_timer_filter_detail)
                bindBarcodeView(view, item, position)
            }
            is SmartFilterViewModel -> {
                view = container.inflate(R.layout.view_percentage_filter_detail)
                bindSmartView(view, item, position)
            }
        }

        // The page is attached here and returned so the pager can match it to its key later.
        container.addView(view)
        return view
    }

    private fun bindBarcodeView(view: View, filter: BarcodeFilterViewModel, position: Int) {
        // Fraction of the period left: for example, 30 of 90 days gives 0.333. Because this is
        // float division, a totalDays of 0 yields NaN or Infinity rather than throwing.
        val progress = filter.daysLeft.toFloat() / filter.totalDays.toFloat()
        // The plural form is picked from daysLeft, so 1 and 5 can read differently; the same text
        // is reused in the content description.
        val daysLeftLabel = view.resources.getQuantityText(R.plurals.days_left, filter.daysLeft)
        view.findViewById<TextView>(R.id.filterName).text =
            filter.locationLabel + " " + filter.filterLabel
        view.findViewById<TextView>(R.id.filterSizeValue).text = filter.filterSize
        view.findViewById<TextView>(R.id.daysLeftValue).text = filter.daysLeft.toString()
        view.findViewById<TextView>(R.id.daysLeftLabel).text = daysLeftLabel
        view.findViewById<PercentageBar>(R.id.progressBar).run {
            drawPercentage(progress, filter.progressColorResId, R.color.pale_grey)
        }
        view.findViewById<ConstraintLayout>(R.id.layoutBarcodeFilterDetailsContent).run {
            // The lambda captures position and filter, so the detail fragment opens for this
            // page's filter.
            setOnClickListener {
                listener.onFilterClick(
                    FilterDetailFragment.newInstance(position, filterViewModel = filter)
                )
            }

            // getDimensions is spread into the format arguments, so its array must supply what the
            // size description string expects.
            val description = view.resources.getString(
                R.string.text_filter_size_description, *filter.getDimensions()
            )
            contentDescription = view.resources.getString(
                R.string.card_barcode_filter_details_description,
                filter.daysLeft,
                daysLeftLabel,
                description
            )
        }
    }

    private fun bindSmartView(view: View, filter: SmartFilterViewModel, position: Int) {
        val state = view.resources.getString(filter.qualityTextResId)
        view.findViewById<TextView>(R.id.filterName).text =
            filter.locationLabel + " " + filter.filterLabel
        view.findViewById<TextView>(R.id.filterState).text = state
        view.findViewById<TextView>(R.id.filterState).setTextColor(
            view.context.getColorCompat(filter.qualityColorResId)
        )
        view.findViewById<TextView>(R.id.installDate).text = filter.installDate
        // For a percentage of 72 the text is "72 %"; the span covers the last two characters, so
        // the space and the sign show at 38% size.
        val formattedPercentage = SpannableString("${filter.percentage} %").apply {
            setSpan(RelativeSizeSpan(0.38f), length - 2, length, 0)
        }
        view.findViewById<TextView>(R.id.percentage).text = formattedPercentage
        view.findViewById<PercentageCircle>(R.id.circleView).drawPercentage(
            filter.percentage.toFloat(), filter.qualityColorResId,
            R.color.pale_grey
        )

        view.findViewById<ConstraintLayout>(R.id.layoutSmartFilterDetailsContent).run {
            setOnClickListener {
                listener.onFilterClick(
                    FilterDetailFragment.newInstance(position, filterViewModel = filter)
                )
            }

            // The spanned percentage is a format argument, so the description receives it as plain
            // text.
            contentDescription = view.resources.getString(
                R.string.card_smart_filter_details_description,
                formattedPercentage,
                state,
                filter.installDate
            )
        }
    }
}
