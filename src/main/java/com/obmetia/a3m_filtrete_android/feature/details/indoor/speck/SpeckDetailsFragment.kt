/*
 * Hosts the Speck details screen as a fragment that inflates the device card list and chart
 * controls, injects its presenter through Koin and forwards user actions to it. The presenter
 * updates the view through replace and updateDataOnCard. Chart notifications are relayed to the
 * hosting context, which must implement OnChartChangedListener. Settings and removal go through
 * factories: the settings sheet reports a remove choice back to this fragment, and the removal
 * dialog calls onRemoveDevice, which asks the presenter to remove the current device.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.speck

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.enums.SpeckPeriod
import com.obmetia.a3m_filtrete_android.feature.details.OnChartChangedListener
import com.obmetia.a3m_filtrete_android.feature.details.deviceinformation.DeviceInformationDialogFragment
import com.obmetia.a3m_filtrete_android.feature.details.deviceinformation.DeviceInformationViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.settings.DeviceSettingsBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.details.settings.DeviceSettingsViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.settings.remove.BaseRemoveDeviceDialogFragment
import com.obmetia.a3m_filtrete_android.feature.details.settings.remove.RemoveDeviceViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.shared.AirMonitoringDetailsFragment
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SpeckDetailsFragment :
    AirMonitoringDetailsFragment<IndoorDevice, SpeckDetailsContract.Presenter>(),
    SpeckDetailsContract.View,
    DeviceSettingsBottomSheetFragment.OnDeviceSettingsItemSelectListener,
    BaseRemoveDeviceDialogFragment.OnRemoveDeviceListener {

    private val deviceInformationViewFactory = DeviceInformationViewFactory()
    private val deviceSettingsViewFactory = DeviceSettingsViewFactory()
    private val removeDeviceViewFactory = RemoveDeviceViewFactory()
    private lateinit var speckAdapter: SpeckDeviceDetailsAdapter
    private lateinit var chartChangedListener: OnChartChangedListener

    /**
     * Resolved lazily by Koin with four parameters: this view, the selected card position (0 if
     * missing), an optional deep-link device id, and the selected period. The period falls back to
     * SpeckPeriod.DAY when there are no arguments or no stored value.
     */
    override val presenter: SpeckDetailsContract.Presenter by
        inject {
            parametersOf(
                this,
                arguments?.getInt(ARGUMENT_KEY_SELECTED_DEVICE_POSITION) ?: 0,
                arguments?.getString(ARGUMENT_KEY_EXTRA_DEEP_LINK_DEVICE_ID),
                arguments?.getSerializable(ARGUMENT_KEY_SELECTED_TIME_PERIOD) ?: SpeckPeriod.DAY
            )
        }

    override val accessibilityScreenTitle: String get() {
        return getString(R.string.screen_indoor_details_title)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast throws ClassCastException if the hosting context does not implement
        // OnChartChangedListener.
        chartChangedListener = context as OnChartChangedListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_speck_details, container, false)

        // These view fields are not declared in this class; they are filled from the inflated
        // layout before setUp is called.
        recyclerViewDevices = view.findViewById(R.id.recyclerViewDevices)
        textViewCardCount = view.findViewById(R.id.textViewCardCount)
        textViewLastUpdateTime = view.findViewById(R.id.textViewLastUpdateTime)

        layoutChartTimeOptions = view.findViewById(R.id.layoutChartTimeOptions)
        chartViewPager = view.findViewById(R.id.viewPagerChart)

        // The adapter receives the presenter itself, which works because the presenter interface
        // extends SpeckDeviceDetailsAdapterContract.Presenter.
        speckAdapter =
            SpeckDeviceDetailsAdapter(presenter)

        setUp(recyclerViewDevices, speckAdapter)

        return view
    }

    companion object {
        const val FRAGMENT_TAG = "indoor_details"
    }

    /**
     * Replaces the adapter's whole list and redraws every card, whereas updateDataOnCard redraws
     * only one position.
     */
    override fun replace(devices: List<IndoorDevice>) {
        speckAdapter.setDevices(devices)
        speckAdapter.notifyDataSetChanged()
    }

    override fun showDeviceInformationScreen() {
        deviceInformationViewFactory.createViewIndoorInformation().show(childFragmentManager,
            DeviceInformationDialogFragment.FRAGMENT_TAG
        )
    }

    /**
     * Chart colour changes and empty-chart selection go straight to the listener captured in
     * onAttach.
     */
    override fun notifyChartPointColorChanged(startColor: Int, endColor: Int) {
        chartChangedListener.onChartPointColorChanged(startColor, endColor)
    }

    override fun notifyEmptyChartSelected() {
        chartChangedListener.onEmptyChartSelected()
    }

    override fun updateDataOnCard(cardPosition: Int) {
        speckAdapter.notifyItemChanged(cardPosition)
    }

    /**
     * Only delegates to the presenter; the menu itself is opened by showSpeckDeviceSettingsMenu.
     */
    override fun showDeviceSettings() {
        presenter.showDeviceSettings()
    }

    /**
     * The sheet is shown on the activity's supportFragmentManager, not the child manager, with
     * this fragment as its item listener. The cast requires an AppCompatActivity host.
     */
    override fun showSpeckDeviceSettingsMenu() {
        deviceSettingsViewFactory.createIndoorView(this)
            .show(
            (requireActivity() as AppCompatActivity).supportFragmentManager,
            DeviceSettingsBottomSheetFragment.FRAGMENT_TAG
        )
    }

    /**
     * The removal confirmation and the removal error view both use the parent fragment manager
     * under the same tag, with this fragment as their listener.
     */
    override fun onDeviceSettingsRemoveSelected() {
        removeDeviceViewFactory.createIndoorView(this).show(parentFragmentManager, BaseRemoveDeviceDialogFragment.FRAGMENT_TAG)
    }

    override fun showRemovalErrorDialog() {
        removeDeviceViewFactory.createIndoorErrorView(this).show(parentFragmentManager, BaseRemoveDeviceDialogFragment.FRAGMENT_TAG)
    }

    /**
     * Invoked by the removal dialog through OnRemoveDeviceListener; the removal itself is left to
     * the presenter.
     */
    override fun onRemoveDevice() {
        presenter.removeCurrentDevice()
    }
}
