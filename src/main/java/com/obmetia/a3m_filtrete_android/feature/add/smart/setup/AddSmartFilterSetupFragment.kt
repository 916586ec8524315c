/*
 * Shows four numbered smart filter setup instructions and forwards Next, Back and Close taps to
 * the presenter, which calls back into this fragment's View methods to navigate. Next passes the
 * current location permission and location mode state, and the answer is a location soft ask, a
 * Bluetooth-off dialog, or the sensor connection screen. Back and Close either pop the navigation
 * stack or finish the activity, depending on the replacement and from-details arguments.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_BARCODE_OLD_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_FLOW_ENTRY_POINT
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FROM_DETAILS
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.shared.extensions.invisible
import com.obmetia.a3m_filtrete_android.shared.extensions.isLocationModeOn
import com.obmetia.a3m_filtrete_android.shared.extensions.isLocationPermissionGranted
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.isBluetoothEnabled
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogBluetoothOff
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import kotlinx.android.synthetic.main.fragment_add_smart_filter_setup.view.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class AddSmartFilterSetupFragment :
    BaseFragment<AddSmartFilterSetupContract.Presenter>(),
    DialogBluetoothOff.Listener,
    AddSmartFilterSetupContract.View {

    /**
     * Koin builds the presenter with this fragment as its view.
     */
    override val presenter: AddSmartFilterSetupContract.Presenter by inject { parametersOf(this) }

    /**
     * One dialog instance lives as long as the fragment, so onStart can ask whether it is still
     * visible.
     */
    private val dialogBluetoothOff: DialogBluetoothOff = DialogBluetoothOff()

    /**
     * Bundle.getBoolean yields false for a missing key, so this is true only when both flags are
     * present and true.
     */
    private val shouldFinishFlow by lazy { arguments?.getBoolean(EXTRA_IS_REPLACEMENT) == true && arguments?.getBoolean(EXTRA_FROM_DETAILS) == true }

    // Replacement started from details without old filter data: going back closes the whole flow
    private val shouldFinishFlowWhenGoBack by lazy { shouldFinishFlow && arguments?.containsKey(EXTRA_BARCODE_OLD_DATA) == false }

    private val entryPoint by lazy {
        FlowEntryPoint.fromArguments(arguments, EXTRA_FILTER_FLOW_ENTRY_POINT)
    }
    /**
     * Both checks run on each Next action, so they reflect the state at that moment.
     */
    private fun isLocationPermissionGranted() = (requireActivity() as AppCompatActivity).isLocationPermissionGranted()
    private fun isLocationModeOn() = (requireActivity() as AppCompatActivity).isLocationModeOn()
    override val accessibilityScreenTitle: String get() = getString(R.string.add_smart_filter_setup_header)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_smart_filter_setup, container, false).apply {
            setupInstructionsText(this)
            findViewById<MaterialButton>(R.id.buttonNext).setOnClickListener {
                presenter.onNextAction(isLocationPermissionGranted(), isLocationModeOn())
            }
            layoutBack.setOnClickListener {
                presenter.handleBackAction()
            }
            layoutClose.setOnClickListener {
                presenter.onCancelAction()
            }
            // Hidden when going back would finish the activity; its click listener stays attached.
            if (shouldFinishFlowWhenGoBack) layoutBack.invisible()

            // Runs on every view creation, so the event can be sent more than once for the same
            // fragment instance.
            presenter.triggerAnalyticsEvent(entryPoint)
        }
    }

    override fun onStart() {
        super.onStart()
        // If the Bluetooth dialog is still up when the fragment restarts and Bluetooth is now on,
        // the dialog is closed and the Next decision is rerun, which may still lead to the
        // location soft ask.
        if (dialogBluetoothOff.isVisible && isBluetoothEnabled) {
            dialogBluetoothOff.dismiss()
            presenter.onNextAction(isLocationPermissionGranted(), isLocationModeOn())
        }
    }

    override fun onBluetoothOffDialogOkAction() = Unit
    override fun showTurnOnBluetooth() = showDialogSafely(dialogBluetoothOff, this)
    override fun showSmartFilterSearchScreen() {
        // The sensor device type is written into this fragment's own arguments bundle, and that
        // same bundle is handed to the next destination.
        arguments?.putParcelable(EXTRA_DEVICE_TYPE, DeviceType.Filter(FilterType.SENSOR))
        safeNavigate(R.id.action_addFilterSetupFragment_to_connectSensorFragment, arguments)
    }

    override fun showSoftAskLocationPermission() {
        safeNavigate(R.id.action_addFilterSetupFragment_to_permissionLocationSoftAsk, arguments)
    }

    override fun goBack() {
        when {
            shouldFinishFlowWhenGoBack -> finishActivity()
            else -> findNavController().popBackStack()
        }
    }

    override fun resetFlow() {
        // Pops back to newDeviceFragment and keeps it; if it is not on the back stack, the call
        // returns false and the activity finishes instead.
        val poppedToNewDeviceFragment = findNavController().popBackStack(R.id.newDeviceFragment, false)
        if (!poppedToNewDeviceFragment) finishActivity()
    }

    /**
     * Each row container holds a TextView with id textViewInstructions and a Chip with id chip, so
     * the same ids are looked up inside each row.
     */
    private fun setupInstructionsText(view: View) {
        with(view) {
            layoutOne.findViewById<TextView>(R.id.textViewInstructions).text = getString(R.string.add_smart_filter_setup_item_1)
            layoutOne.findViewById<Chip>(R.id.chip).text = getString(R.string.add_smart_filter_setup_chip_1)

            layoutTwo.findViewById<TextView>(R.id.textViewInstructions).text = getString(R.string.add_smart_filter_setup_item_2)
            layoutTwo.findViewById<Chip>(R.id.chip).text = getString(R.string.add_smart_filter_setup_chip_2)

            layoutThree.findViewById<TextView>(R.id.textViewInstructions).text = getString(R.string.add_smart_filter_setup_item_3)
            layoutThree.findViewById<Chip>(R.id.chip).text = getString(R.string.add_smart_filter_setup_chip_3)

            layoutFour.findViewById<TextView>(R.id.textViewInstructions).text = getString(R.string.add_smart_filter_setup_item_4)
            layoutFour.findViewById<Chip>(R.id.chip).text = getString(R.string.add_smart_filter_setup_chip_4)
        }
    }
}
