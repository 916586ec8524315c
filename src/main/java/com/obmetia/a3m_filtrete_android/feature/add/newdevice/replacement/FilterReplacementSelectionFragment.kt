/*
 * Hosts the screen for choosing which filter to replace: it inflates the layout, sets up the list
 * and wires the back, close and Next buttons to the presenter. The presenter calls back into it
 * through setFilters, focusNextButton and the navigation methods. The selected filter id is stored
 * in onSaveInstanceState and handed back to the presenter in onViewCreated, so the choice survives
 * recreation of the fragment.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice.replacement

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.feature.add.barcode.BarcodeFilterData
import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorOldData
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.base.Dv3SelectableItemWithIconAdapter
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_BARCODE_OLD_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_FLOW_ENTRY_POINT
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_IS_RAP_FILTER
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_OLD_SENSOR_DATA
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.lib.utils.extensions.log
import com.google.android.material.button.MaterialButton

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Bundle key for the selected filter id. It is written in onSaveInstanceState and read in
 * onViewCreated.
 */
private const val SAVED_INSTANCE_STATE_EXTRA_KEY_SELECTED_FILTER_ID =
    "SAVED_INSTANCE_STATE_EXTRA_KEY_SELECTED_FILTER_ID"

class FilterReplacementSelectionFragment :
    BaseFragment<FilterReplacementSelectionContract.Presenter>(),
    FilterReplacementSelectionContract.View {

    /**
     * Koin builds the presenter with this fragment as its parameter, so the presenter's view is
     * this fragment. The presenter is resolved lazily on first access.
     */
    override val presenter: FilterReplacementSelectionContract.Presenter by inject {
        parametersOf(this)
    }

    override val accessibilityScreenTitle: String
        get() = getString(R.string.replace_filter_title_text)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        log("onCreateView", savedInstanceState.toString())
        return inflater.inflate(R.layout.fragment_replace_filters, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
        context: Context
    ) {
        log("onViewCreated", savedInstanceState.toString())
        super.onViewCreated(view, savedInstanceState, context)
        // The layout manager is set up first because updateListWithFilters calls setFilters during
        // this same call, and that attaches the adapter.
        setUpRecyclerView()
        // On first creation savedInstanceState is null, so the id is null and the presenter falls
        // back to the first filter.
        presenter.updateListWithFilters(savedInstanceState?.getString(SAVED_INSTANCE_STATE_EXTRA_KEY_SELECTED_FILTER_ID))
        // Back and close both lead, through the presenter, to goBack, which pops the back stack.
        requireView().findViewById<View>(R.id.layoutBack).setOnClickListener {
            presenter.onBackAction()
        }
        requireView().findViewById<View>(R.id.layoutClose).setOnClickListener {
            presenter.onCloseAction()
        }
        requireView().findViewById<MaterialButton>(R.id.buttonNext).setOnClickListener {
            presenter.onNextAction()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The id may be null when nothing is selected. Reading it back then gives null, which is
        // handled the same way as a first launch.
        outState.putString(
            SAVED_INSTANCE_STATE_EXTRA_KEY_SELECTED_FILTER_ID,
            presenter.getSelectedFilterId()
        )
        super.onSaveInstanceState(outState)
    }

    override fun setFilters(
        filters: List<Dv3SelectableItemWithIconAdapter.ListItem<FilterDevice>>,
        selected: FilterDevice?
    ) {
        // Each call builds a new adapter and replaces the previous one. It is given the presenter,
        // which implements OnItemSelectedListener.
        val adapter = Dv3SelectableItemWithIconAdapter(presenter, filters)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFilters).apply {
            this.adapter = adapter
        }
        // The selection is only applied when there is one, for example not when the cached filter
        // list was empty.
        if (selected != null) {
            adapter.select(selected)
        }
    }

    /**
     * Sends a focus accessibility event to Next after an item is picked, so that accessibility
     * services move to the button.
     */
    override fun focusNextButton() {
        requireView().findViewById<MaterialButton>(R.id.buttonNext)
            .sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    override fun goBack() {
        findNavController().popBackStack()
    }

    /**
     * Both replacement routes use the same navigation action. They differ only in their arguments,
     * and this one marks a sensor filter and passes SensorOldData built from the id and
     * percentage.
     */
    override fun showSmartReplaceScreen(filterId: String, percentage: Int) {
        safeNavigate(
            actionId = R.id.action_filterReplacementSelectionFragment_to_hvacGraph,
            args = bundleOf(
                EXTRA_IS_REPLACEMENT to true,
                EXTRA_OLD_SENSOR_DATA to SensorOldData(filterId, percentage, true),
                EXTRA_FILTER_FLOW_ENTRY_POINT to FlowEntryPoint.ADD_DEVICE_REPLACEMENT,
                EXTRA_DEVICE_TYPE to DeviceType.Filter(FilterType.SENSOR)
            )
        )
    }

    /**
     * Passes the barcode data both whole and with its isRap flag as a separate argument, and marks
     * the device type as a barcode filter.
     */
    override fun showBarcodeReplaceScanIntroScreen(
        barcodeFilterData: BarcodeFilterData
    ) {
        safeNavigate(
            actionId = R.id.action_filterReplacementSelectionFragment_to_hvacGraph,
            args = bundleOf(
                EXTRA_IS_REPLACEMENT to true,
                EXTRA_FILTER_IS_RAP_FILTER to barcodeFilterData.isRap,
                EXTRA_BARCODE_OLD_DATA to barcodeFilterData,
                EXTRA_FILTER_FLOW_ENTRY_POINT to FlowEntryPoint.ADD_DEVICE_REPLACEMENT,
                EXTRA_DEVICE_TYPE to DeviceType.Filter(FilterType.BARCODE)
            )
        )
    }

    /**
     * Gives the filter list a linear layout.
     */
    private fun setUpRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFilters).apply {
            layoutManager = LinearLayoutManager(this@FilterReplacementSelectionFragment.context)
        }
    }
}
