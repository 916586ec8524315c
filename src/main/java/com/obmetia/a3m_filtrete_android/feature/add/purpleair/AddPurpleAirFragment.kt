/*
 * Collects a PurpleAir e-mail and device id and forwards every edit and tap to the presenter. The
 * presenter validates the input and calls back through the View methods to show or clear field
 * errors, toggle the help tooltip, dial support, leave the flow or navigate on. The view keeps no
 * validation state of its own; email and deviceId are read from the fields each time they are
 * needed.
 */
package com.obmetia.a3m_filtrete_android.feature.add.purpleair

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.databinding.FragmentAddPurpleAirBinding
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_PURPLE_AIR_DEVICE_ID
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_PURPLE_AIR_EMAIL
import com.obmetia.a3m_filtrete_android.shared.extensions.dialNumber
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogPurpleAirAlreadyLinkedToThisAccountError
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Asks for the PurpleAir account e-mail and the monitor's device id, then hands both on to the property
 * flow, whose upload step registers the monitor.
 */
class AddPurpleAirFragment : BaseFragment<AddPurpleAirContract.Presenter>(), AddPurpleAirContract.View {

    /**
     * The presenter is resolved with this fragment as its view parameter, so it can call the View
     * methods directly.
     */
    override val presenter: AddPurpleAirContract.Presenter by inject { parametersOf(this) }

    private lateinit var binding: FragmentAddPurpleAirBinding

    /**
     * Both getters re-read and trim the field on each access. Leading or trailing spaces typed in
     * a field never reach the presenter or the navigation bundle, and navigation sends whatever
     * the fields hold at that moment.
     */
    private val email get() = binding.editTextEmail.text?.toString().orEmpty().trim()
    private val deviceId get() = binding.editTextDeviceMac.text?.toString().orEmpty().trim()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddPurpleAirBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        // Tracks only on first creation; a recreated fragment has a saved state, so the flow start
        // is not tracked twice.
        if (savedInstanceState == null) presenter.trackProvisioningFlowStarted()
        // Tied to viewLifecycleOwner, so the callback is removed with the view, and system back
        // goes through the presenter like the back button does.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { presenter.onBackAction() }

        // Assigning the array replaces any input filters set in the layout, leaving only
        // PurpleairIdInputFilter on this field.
        binding.editTextDeviceMac.filters = arrayOf(PurpleairIdInputFilter())
        // Validation runs on every text change, not only on submit, so errors appear and clear
        // while the user types.
        binding.editTextEmail.doAfterTextChanged { presenter.validateEmail(email) }
        binding.editTextDeviceMac.doAfterTextChanged { presenter.validateDeviceId(deviceId) }
        binding.backLayout.buttonBack.setOnClickListener { presenter.onBackAction() }
        binding.closeLayout.buttonClose.setOnClickListener { presenter.onCloseAction() }
        binding.buttonNeedHelp.setOnClickListener { presenter.onHelpAction() }
        binding.buttonCallSupport.setOnClickListener { presenter.onCallSupportAction() }
        binding.tooltipHelp.setOnClickListener { presenter.onCloseHelpAction() }
        binding.buttonContinue.setOnClickListener { presenter.submit(email, deviceId) }
    }

    override fun goBack() {
        // popBackStack returns false when this is the first screen of the graph, and then the
        // whole activity is finished instead.
        if (!findNavController().popBackStack()) requireActivity().finish()
    }

    override fun close() {
        requireActivity().finish()
    }

    override fun showHelpMessage() = binding.tooltipHelp.show()

    override fun hideHelpMessage() = binding.tooltipHelp.hide()

    override fun showInvalidEmailError() {
        binding.inputLayoutEmail.error = getString(R.string.login_invalid_email_error_text)
    }

    override fun hideInvalidEmailError() {
        binding.inputLayoutEmail.error = null
    }

    override fun showInvalidDeviceIdError() {
        binding.inputLayoutDeviceMac.error = getString(R.string.device_email_password_invalid)
    }

    override fun hideInvalidDeviceIdError() {
        binding.inputLayoutDeviceMac.error = null
    }

    override fun callSupport() {
        requireContext().dialNumber(getString(R.string.support_phone))
    }

    /**
     * The property flow passes these arguments on to its upload step, which reads the e-mail and device id.
     */
    override fun navigateToPropertyFlow() {
        debouncedNavigationAction {
            it.navigate(
                R.id.property_graph,
                bundleOf(
                    EXTRA_DEVICE_TYPE to DeviceType.Indoor(IndoorDeviceType.PURPLE_AIR),
                    EXTRA_PURPLE_AIR_EMAIL to email,
                    EXTRA_PURPLE_AIR_DEVICE_ID to deviceId
                )
            )
        }
    }

    override fun showMonitorAlreadyLinkedError() {
        showDialogSafely(DialogPurpleAirAlreadyLinkedToThisAccountError(), this)
    }
}
