/*
 * Wraps a scrolling list from the custom_picker layout as a single-value picker that highlights
 * and centres one string row. initializePicker must run before value is read: it installs the
 * adapter, wires row clicks, and selects the starting row. Every selection goes through
 * selectPickerItem. It records the row in the adapter, which enlarges that row's text and later
 * returns it as value. It then scrolls the list so that row sits one item height below the top.
 */
package com.obmetia.a3m_filtrete_android.addfilter.timer

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.obmetia.a3m_filtrete_android.R
import kotlinx.android.synthetic.main.custom_picker.view.*

class CustomPickerView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Rows kept above the selected one. It is the lowest index that can be selected, and on
         * clicks it is also the number of rows kept below the selection.
         */
        private const val ELEMENTS_ABOVE_SELECTED = 1
        /**
         * Pixels added to the scroll offset for clicked selections, so the selected row settles
         * slightly higher.
         */
        private const val FORCED_POSITIONING_SCROLL_ADJUSTMENT = -15

        private const val SELECTED_ELEMENT_FONT_SIZE = 20f
        private const val ELEMENT_FONT_SIZE = 15f

        private const val SMOOTH_SCROLL_DURATION_MILLIS = 200
    }

    private class PickerArrayAdapter(context: Context,
                                     resource: Int,
                                     strings: Array<String>) :
            ArrayAdapter<String>(context, resource, strings) {

        /**
         * Starts at the second row, so value already names a row before any selection is made.
         */
        var selectedPosition = ELEMENTS_ABOVE_SELECTED

        /**
         * Sizes each bound row's text: 20sp for the selected row and 15sp for every other row.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = super.getView(position, convertView, parent) as TextView

            view.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    if (position == selectedPosition) SELECTED_ELEMENT_FONT_SIZE else ELEMENT_FONT_SIZE)

            return view
        }

        fun getSelectedItem(): String {
            return getItem(selectedPosition)
        }
    }

    // Distance from the top of the list to the selected element
    private val selectedElementOffset : Int by lazy {
        ((ELEMENTS_ABOVE_SELECTED * context.resources.getDimension(R.dimen.filter_size_picker_item_height)).toInt())
    }

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.custom_picker, this)
    }

    // Reads the adapter's selected row, so it works only after initializePicker has installed a
    // PickerArrayAdapter.
    val value: String
        get() {
            return getValue(numberPicker)
        }

    fun initializePicker(strings: Array<String>, initialValue: String) {
        numberPicker.adapter = PickerArrayAdapter(
                context, R.layout.filter_size_picker_item, strings)

        numberPicker.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            }
        })

        // Clamps a click to the range [1, count-2]. With 5 rows, a click on row 0 selects 1, and a
        // click on row 4 selects min(4, 3) = 3.
        numberPicker.setOnItemClickListener { parent, view, position, id ->
            // Keep ELEMENTS_ABOVE_SELECTED elements before and after the selection
            val selectedPosition =
                    Math.min(Math.max(position, ELEMENTS_ABOVE_SELECTED),
                        parent.adapter.count - 1 - ELEMENTS_ABOVE_SELECTED)

            selectPickerItem(parent as ListView, selectedPosition, true)
        }

        // A missing initialValue gives indexOf -1, which becomes 1. Unlike the click path, no
        // upper bound is applied here.
        val initialPosition =
                Math.max(strings.indexOf(initialValue), ELEMENTS_ABOVE_SELECTED)

        selectPickerItem(numberPicker, initialPosition, true)
    }

    private fun getValue(picker: ListView): String {
        return (picker.adapter as PickerArrayAdapter).getSelectedItem()
    }

    // The scroll target is the row's distance from the top. With a 48px item height, that is 48px,
    // or 33px when clicked is true.
    private fun selectPickerItem(picker: ListView, position: Int, clicked: Boolean = false) {
        (picker.adapter as PickerArrayAdapter).selectedPosition = position
        picker.setItemChecked(position, true)

        // Posting defers the scroll to the view's message queue, so it runs after the current
        // work, including when called during setup.
        picker.post {
            picker.smoothScrollToPositionFromTop(
                    position,
                    selectedElementOffset + if (clicked) FORCED_POSITIONING_SCROLL_ADJUSTMENT else 0,
                    SMOOTH_SCROLL_DURATION_MILLIS
            )
        }
    }
}
