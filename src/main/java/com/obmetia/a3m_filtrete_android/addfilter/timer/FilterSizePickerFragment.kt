/*
 * Shows a dialog of three scrolling lists, for width, height and thickness, preset from the
 * FilterSize passed to create. It reports the chosen FilterSize to the host when OK is pressed.
 * onCreateDialog fills each list from a string-array resource through initializePicker.
 * selectPickerItem records each selection in that list's adapter and scrolls the row three item
 * heights below the top. onAttach remembers the host as listener if it implements
 * FilterSizePickerListener. onClick then reads the three adapters' selected strings back from the
 * dialog's views and builds a new FilterSize from them.
 */
package com.obmetia.a3m_filtrete_android.addfilter.timer

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.appcompat.app.AlertDialog
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.model.FilterSize

class FilterSizePickerFragment : DialogFragment(), DialogInterface.OnClickListener {

    companion object {
        private const val FILTER_SIZE_ARG = "FILTER_SIZE_ARG"

        /**
         * Three rows stay visible above the selected one. Index 3 is therefore the lowest
         * selectable row, and clicks also keep three rows below it.
         */
        private const val ELEMENTS_ABOVE_SELECTED = 3
        private const val FORCED_POSITIONING_SCROLL_ADJUSTMENT = -15

        private const val SELECTED_ELEMENT_FONT_SIZE = 20f
        private const val ELEMENT_FONT_SIZE = 15f

        private const val SMOOTH_SCROLL_DURATION_MILLIS = 200

        /**
         * onCreateDialog casts this argument to a non-null FilterSize, so the fragment must be
         * built through this method.
         */
        fun create(filterSize: FilterSize): FilterSizePickerFragment {
            val fragment = FilterSizePickerFragment()
            val args = Bundle()
            args.putParcelable(FILTER_SIZE_ARG, filterSize)
            fragment.arguments = args
            return fragment
        }
    }

    private class PickerArrayAdapter(context: Context?,
                                     resource: Int,
                                     strings: Array<String>) :
        ArrayAdapter<String>(context, resource, strings) {

        /**
         * Defaults to index 3 until selectPickerItem records a real choice.
         */
        var selectedPosition = ELEMENTS_ABOVE_SELECTED

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = super.getView(position, convertView, parent) as TextView

            view.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                if (position == selectedPosition) SELECTED_ELEMENT_FONT_SIZE else ELEMENT_FONT_SIZE)

            return view
        }

        fun getSelectedItem() : String {
            return getItem(selectedPosition)
        }
    }

    interface FilterSizePickerListener {
        fun onFilterSizeSet(size: FilterSize)
    }

    /**
     * Stays null when the host does not implement the interface, and then OK closes the dialog
     * without reporting anything.
     */
    private var listener: FilterSizePickerListener? = null

    // Distance from the top of the list to the selected element
    private val selectedElementOffset: Int by lazy {
        (ELEMENTS_ABOVE_SELECTED * (context?.resources?.getDimension(R.dimen.filter_size_picker_item_height) ?: 0f)).toInt()
    }

    /**
     * Each picker receives its resource list and the matching string from the argument. An initial
     * value not found in the list falls back to index 3.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = activity?.layoutInflater?.inflate(R.layout.filter_size_picker, null)
        val filterSize = arguments?.get(FILTER_SIZE_ARG) as FilterSize

        val widths = resources.getStringArray(R.array.filter_size_widths)
        val heights = resources.getStringArray(R.array.filter_size_heights)
        val thicknesses = resources.getStringArray(R.array.filter_size_thicknesses)

        val width = contentView?.findViewById(R.id.widthPicker) as ListView
        initializePicker(width, widths, filterSize.widthAsString)

        val height = contentView.findViewById(R.id.heightPicker) as ListView
        initializePicker(height, heights, filterSize.heightAsString)

        val thickness = contentView.findViewById(R.id.thicknessPicker) as ListView
        initializePicker(thickness, thicknesses, filterSize.thicknessAsString)

        // The !! makes this throw unless the fragment is attached to a context. OK routes to
        // onClick, and Cancel only dismisses.
        return AlertDialog.Builder(context!!, R.style.DialogTheme)
                .setView(contentView)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null)
                .create()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the attaching context is checked, so a parent fragment implementing the interface
        // is not picked up.
        if (context is FilterSizePickerListener) {
            listener = context
        }
    }

    /**
     * The lists are looked up in the dialog rather than held in fields. Each one's value comes
     * from its adapter's selectedPosition, not from the list's checked state.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        listener?.let {
            val pickerDialog = dialog as Dialog
            it.onFilterSizeSet(
                FilterSize(
                    getValue(pickerDialog.findViewById(R.id.widthPicker) as ListView),
                    getValue(pickerDialog.findViewById(R.id.heightPicker) as ListView),
                    getValue(pickerDialog.findViewById(R.id.thicknessPicker) as ListView)
                ))
        }
    }

    private fun getValue(picker: ListView): String {
        return (picker.adapter as PickerArrayAdapter).getSelectedItem()
    }

    private fun initializePicker(picker: ListView, elements: Array<String>, initialValue: String) {
        picker.adapter = PickerArrayAdapter(
                context, R.layout.filter_size_picker_item, elements)

        picker.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            }
        })

        // Clamps to [3, count-4]. With 10 rows, a click on row 0 selects 3, and a click on row 8
        // selects min(8, 6) = 6.
        picker.setOnItemClickListener { parent, view, position, id ->
            // Keep ELEMENTS_ABOVE_SELECTED elements before and after the selection
            val selectedPosition =
                Math.min(Math.max(position, ELEMENTS_ABOVE_SELECTED),
                    parent.adapter.count - 1 - ELEMENTS_ABOVE_SELECTED)

            selectPickerItem(parent as ListView, selectedPosition, true)
        }

        // No upper clamp is applied, so an initial value in the last three rows keeps its own
        // index.
        val initialPosition =
            Math.max(elements.indexOf(initialValue), ELEMENTS_ABOVE_SELECTED)

        selectPickerItem(picker, initialPosition, true)
    }

    private fun selectPickerItem(picker: ListView, position: Int, clicked: Boolean = false) {
        (picker.adapter as PickerArrayAdapter).selectedPosition = position
        // The checked state mirrors the adapter's selectedPosition. getView, however, sizes text
        // from selectedPosition alone.
        picker.setItemChecked(position, true)

        // The scroll is posted so that it runs after the current work on the list's message queue.
        // It leaves the row selectedElementOffset pixels from the top, less 15 when clicked is
        // true.
        picker.post {
            picker.smoothScrollToPositionFromTop(
                position,
                selectedElementOffset + if (clicked) FORCED_POSITIONING_SCROLL_ADJUSTMENT else 0,
                SMOOTH_SCROLL_DURATION_MILLIS
            )
        }
    }
}
