/*
 * Hosts the password step of device network setup. It reads the provisioning model and the
 * selected network from its arguments, hands them to the presenter, and forwards the typed
 * password when the submit button is pressed. The presenter answers through the view methods,
 * which toggle a connecting overlay, open error dialogs, navigate to property setup or finish the
 * activity with the network name. Each dialog button routes back to a presenter action. The
 * fragment keeps no state of its own beyond the binding, the injected presenter and the lazily
 * read model.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.network.password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.databinding.FragmentNetworkPasswordBinding
import com.obmetia.a3m_filtrete_android.feature.add.property.INDOOR_INFO_KEY
import com.obmetia.a3m_filtrete_android.feature.add.property.IndoorInfo
import com.obmetia.a3m_filtrete_android.feature.add.rap.RAP_PROVISIONING_MODEL_KEY
import com.obmetia.a3m_filtrete_android.feature.add.rap.RapProvisioningModel
import com.obmetia.a3m_filtrete_android.feature.add.rap.network.Network
import com.obmetia.a3m_filtrete_android.feature.add.rap.network.configure.ARGUMENT_KEY_SELECTED_NETWORK
import com.obmetia.a3m_filtrete_android.feature.add.rap.shared.BaseRapProvisioningFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_NETWORK_NAME
import com.obmetia.a3m_filtrete_android.shared.extensions.disable
import com.obmetia.a3m_filtrete_android.shared.extensions.enable
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeIn
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeOut
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogBluetoothOff
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogExitConfirmation
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogNoConnection
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError.NegativeOption
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogUnableToConnect
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogWifiIncorrectPassword
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Shared by both overlay fades, so showing and hiding the overlay take the same time.
 */
private const val ANIMATION_FADE_TIME = 200L

/**
 * Screen for the password of the secured network chosen on the networks screen; connecting joins the device to it.
 */
class NetworkPasswordFragment : BaseRapProvisioningFragment<NetworkPasswordContract.Presenter>(), NetworkPasswordContract.View,
    DialogSystemError.Listener, DialogExitConfirmation.Listener, DialogBluetoothOff.Listener,
    DialogNoConnection.Listener, DialogUnableToConnect.Listener, DialogWifiIncorrectPassword.Listener {

    /**
     * Set in onCreateView. Every view method below reads it, so none may run before the view
     * exists.
     */
    private lateinit var binding: FragmentNetworkPasswordBinding
    /**
     * Read from the arguments once, on first use. With no model in the arguments, a default
     * RapProvisioningModel is used, and isUpdateFlow then comes from its defaults.
     */
    private val provisioningModel by lazy {
        arguments?.getParcelable(RAP_PROVISIONING_MODEL_KEY) ?: RapProvisioningModel()
    }

    /**
     * Koin builds the presenter with this fragment passed as its view parameter. Being lazy, the
     * same instance lives as long as the fragment, across view recreations.
     */
    override val presenter: NetworkPasswordContract.Presenter by inject { parametersOf(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentNetworkPasswordBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        // Hands the model to the presenter before any click listener is attached.
        presenter.rapProvisioningModel = provisioningModel
        // If the argument holds no network, the presenter keeps a null network. Connect then does
        // nothing, and retry falls back to the default state.
        arguments?.getParcelable<Network>(ARGUMENT_KEY_SELECTED_NETWORK)?.let {
            presenter.onReceivedNetwork(it)
            showNetworkName(it.name)
        }
        binding.buttonSubmit.setOnClickListener {
            presenter.onConnectAction(binding.editTextPassword.text.toString(), provisioningModel.isUpdateFlow)
        }
        // Back pops the screen at once, while close first asks for confirmation.
        binding.layoutBack.root.setOnClickListener { goBack() }
        binding.layoutClose.root.setOnClickListener { showExitConfirmation() }
    }

    override fun onResume() {
        super.onResume()
        // Each resume returns to the default state, which hides any connecting overlay still shown
        // from before.
        presenter.onResumeAction()
    }

    override fun onDestroyView() {
        // Runs on every view teardown, even though the presenter instance outlives the view.
        presenter.dispose()
        super.onDestroyView()
    }

    override fun showNetworkName(name: String) = binding.editTextNetworkName.setText(name)

    override fun goBack() {
        findNavController().popBackStack()
    }

    /**
     * Undoes showLoadingState: it fades the overlay out and re-enables submit and close.
     */
    override fun showDefaultState() {
        binding.layoutConnecting.root.fadeOut(ANIMATION_FADE_TIME)
        binding.buttonSubmit.enable()
        binding.layoutClose.root.enable()
    }

    /**
     * Close is disabled while connecting, so the exit dialog cannot open mid-connection. The back
     * layout stays enabled.
     */
    override fun showLoadingState() {
        binding.layoutConnecting.root.fadeIn(ANIMATION_FADE_TIME)
        binding.buttonSubmit.disable()
        binding.layoutClose.root.disable()
    }

    /**
     * Every dialog is shown with this fragment as its listener, so its buttons land in the
     * callbacks at the end of this class.
     */
    override fun showPasswordError() = showDialogSafely(DialogWifiIncorrectPassword(), this)

    override fun showBluetoothOff() = showDialogSafely(DialogBluetoothOff(), this)

    override fun showNoConnectionError() = showDialogSafely(DialogNoConnection(), this)

    override fun showUnableToConnectError() = showDialogSafely(DialogUnableToConnect(), this)

    /**
     * The flag picks the negative button. EXIT_SETUP leads to onConfirmExitAction, while CANCEL
     * leads to onCancelExitAction, which only restores the default state.
     */
    override fun showSystemError(exitSetupOption: Boolean) =
        showDialogSafely(DialogSystemError(if (exitSetupOption) NegativeOption.EXIT_SETUP else NegativeOption.CANCEL), this)

    override fun showExitConfirmation() = showDialogSafely(DialogExitConfirmation(), this)

    /**
     * Passes a RAP indoor device type and the new device ID to the property graph.
     */
    override fun showPropertiesScreen(deviceId: String) {
        safeNavigate(
            R.id.action_networkPasswordFragment_to_propertyGraph,
            bundleOf(
                EXTRA_DEVICE_TYPE to DeviceType.Indoor(IndoorDeviceType.RAP),
                INDOOR_INFO_KEY to IndoorInfo(deviceId)
            )
        )
    }

    override fun closeScreen(networkName: String) {
        // Ends the activity with true and an intent carrying the network name. The presenter calls
        // this from onWifiUpdated.
        finishActivity(true, Intent().apply { putExtra(EXTRA_NETWORK_NAME, networkName) })
    }

    /**
     * The system-error positive button, no-connection try-again and unable-to-connect positive
     * button all retry with the stored network.
     */
    override fun onSystemErrorDialogPositiveAction() = presenter.onRetryConnection()

    override fun onSystemErrorDialogNegativeAction(negativeOption: NegativeOption) {
        if (negativeOption == NegativeOption.EXIT_SETUP) presenter.onConfirmExitAction() else presenter.onCancelExitAction()
    }

    override fun onExitConfirmationDialogConfirmExitAction() = presenter.onConfirmExitAction()

    override fun onExitConfirmationDialogCancelAction() = presenter.onCancelExitAction()

    override fun onBluetoothOffDialogOkAction() = presenter.onBluetoothOffOkAction()

    override fun onNoConnectionDialogTryAgainAction() = presenter.onRetryConnection()

    override fun onUnableToConnectDialogPositiveAction() = presenter.onRetryConnection()

    override fun onUnableToConnectDialogNegativeAction() = presenter.onCancelUnableToConnectAction()

    /**
     * Dismissing the incorrect-password dialog reuses the resume action, which returns to the
     * default state so the password can be retyped.
     */
    override fun onWifiIncorrectOkAction() = presenter.onResumeAction()
}
