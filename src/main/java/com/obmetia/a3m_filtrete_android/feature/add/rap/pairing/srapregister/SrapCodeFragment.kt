/*
 * Runs the screen where the user finds the device code before registration, as the view half of a
 * presenter pair. Button taps and dialog callbacks are forwarded to the presenter, and the
 * presenter answers through the show and hide methods that swap images, toggle the loading
 * overlay, open error dialogs or navigate. One provisioning model, read from the arguments, is
 * shared with the presenter. When a serial is accepted, it is written into that model and bundled
 * for the network configuration screen. The help tooltip toggles between open and closed by
 * rebinding the need-help button and a root touch listener each time.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.srapregister

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.add.rap.RAP_PROVISIONING_MODEL_KEY
import com.obmetia.a3m_filtrete_android.feature.add.rap.RapProvisioningModel
import com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.ExitCause
import com.obmetia.a3m_filtrete_android.feature.add.rap.shared.BaseRapProvisioningFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapModel
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_MODEL
import com.obmetia.a3m_filtrete_android.shared.extensions.configClickableString
import com.obmetia.a3m_filtrete_android.shared.extensions.dialNumber
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.isAccessibilityAvailable
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.views.CustomTooltip
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogAlreadyRegisteredDevice
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogBluetoothOff
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogEmptyOrInvalidSerialNumber
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogExitConfirmation
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogInvalidCode
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogNoConnection
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogWrongDeviceFound
import com.obmetia.lib.analytics.events.ProvisioningErrorType
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SrapCodeFragment : BaseRapProvisioningFragment<SrapCodeContract.Presenter>(),
    SrapCodeContract.View,
    DialogNoConnection.Listener,
    DialogExitConfirmation.Listener,
    DialogSystemError.Listener,
    DialogWrongDeviceFound.Listener,
    DialogAlreadyRegisteredDevice.Listener,
    DialogInvalidCode.Listener,
    DialogEmptyOrInvalidSerialNumber.Listener {

    /**
     * Koin resolves the presenter lazily on first access and passes this fragment as its view
     * parameter.
     */
    override val presenter: SrapCodeContract.Presenter by inject { parametersOf(this) }

    /**
     * If the argument is missing, a default model is used instead. The same instance is later
     * mutated with the serial and handed to the next screen.
     */
    private val provisioningModel by lazy {
        arguments?.getParcelable<RapProvisioningModel>(RAP_PROVISIONING_MODEL_KEY) ?: RapProvisioningModel()
    }

    /**
     * Installed on the root view only while help is shown. Reacting to ACTION_DOWN alone means one
     * gesture closes help once, and returning false leaves the touch unconsumed.
     */
    private val dismissTooltipListener = View.OnTouchListener { _, motionEvent ->
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            presenter.onCloseHelpAction()
        }
        return@OnTouchListener false
    }

    override val accessibilityScreenTitle: String get() = getString(R.string.add_ap_code_header)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_srap_code, container, false)
    }

    /**
     * Order matters here: the shared model is assigned to the presenter before setup and before
     * the update-flow registration, so both run against it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)

        // Back is ignored while the loading overlay is shown
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Reads the overlay's visibility on each back press, so back reaches the presenter
            // only when loading is not visible.
            if (requireView().findViewById<View>(R.id.layoutLoading).visibility != View.VISIBLE) {
                presenter.onBackAction()
            }
        }

        presenter.rapProvisioningModel = provisioningModel
        // The safe cast gives null when the extra is absent or is not a RapModel.
        presenter.setup(arguments?.get(EXTRA_DEVICE_MODEL) as? RapModel)

        // In the update flow the serial is already known, so it is registered at once without
        // waiting for the user to start.
        if (provisioningModel.isUpdateFlow) {
            presenter.registerRapSerialToUpdate(provisioningModel.deviceSerial)
        }
        setTooltipSupportLink()
        setupButtons()
    }

    override fun onDestroyView() {
        // The presenter is disposed while the view still exists, before the base class tears it
        // down.
        presenter.dispose()
        super.onDestroyView()
    }

    override fun onBluetoothTurnedOn() {
        presenter.onBluetoothTurnedOn()
    }

    /**
     * Only the illustration changes between console and tower; the rest of the layout is shared.
     */
    override fun showConsoleState() {
        requireView().findViewById<ImageView>(R.id.imageViewDeviceCode)
            .setImageResource(R.drawable.img_srap_code_console)
    }

    override fun showTowerState() {
        requireView().findViewById<ImageView>(R.id.imageViewDeviceCode)
            .setImageResource(R.drawable.img_srap_code_tower)
    }

    override fun showTurnOnBluetooth() {
        requestBluetooth()
    }

    override fun goBack() {
        findNavController().popBackStack()
    }

    override fun showLoading() {
        // Wrapped in runOnUiThread so the presenter may call this from any thread. On the main
        // thread it runs immediately, otherwise it is posted.
        requireActivity().runOnUiThread {
            val loadingLayout = requireView().findViewById<View>(R.id.layoutLoading)
            loadingLayout.visible()
        }
    }

    override fun hideLoading() {
        requireActivity().runOnUiThread {
            val loadingLayout = requireView().findViewById<View>(R.id.layoutLoading)
            loadingLayout.gone()
        }
    }

    override fun showBluetoothOffError() {
        showDialogSafely(DialogBluetoothOff(), this)
    }

    override fun showNoInternetConnectionError() {
        showDialogSafely(DialogNoConnection(), this)
    }

    override fun showInvalidCodeError() {
        showDialogSafely(DialogInvalidCode(), this)
    }

    /**
     * The boolean tells the dialog which account owns the device, and it comes back through the
     * already-registered callbacks below.
     */
    override fun showAlreadyRegisteredToThisAccountError() {
        showDialogSafely(DialogAlreadyRegisteredDevice(true), this)
    }

    override fun showAlreadyRegisteredToAnotherAccountError() {
        showDialogSafely(DialogAlreadyRegisteredDevice(false), this)
    }

    override fun showWrongDeviceFoundError() {
        showDialogSafely(
            DialogWrongDeviceFound(provisioningModel.deviceName),
            this,
        )
    }

    override fun showInvalidOrEmptySerialNumberError() {
        showDialogSafely(
            DialogEmptyOrInvalidSerialNumber(),
            this
        )
    }

    override fun showSystemError() {
        showDialogSafely(DialogSystemError(DialogSystemError.NegativeOption.EXIT_SETUP), this)
    }

    override fun showConfigureNetworkScreen(serial: String) {
        // The serial is stored in the shared model before bundling, so the next fragment receives
        // it together with the rest of the provisioning state.
        provisioningModel.deviceSerial = serial
        safeNavigate(
            R.id.action_registerIndoorFragment_to_configureNetworkFragment,
            bundleOf(RAP_PROVISIONING_MODEL_KEY to provisioningModel)
        )
    }

    override fun callSupport() {
        requireContext().dialNumber(getString(R.string.support_phone))
    }

    override fun onExitConfirmationDialogConfirmExitAction() {
        exit()
    }

    /**
     * Each try-again path, whether from no connection, system error, already registered or invalid
     * code, goes to the same presenter action.
     */
    override fun onNoConnectionDialogTryAgainAction() {
        presenter.onTryAgainAction()
    }

    override fun onSystemErrorDialogNegativeAction() {
        exit()
    }

    override fun onSystemErrorDialogPositiveAction() {
        presenter.onTryAgainAction()
    }

    /**
     * Unlike the other exits, this sets RESULT_FIRST_USER on the activity and finishes it rather
     * than popping the back stack.
     */
    override fun onWrongDeviceFoundGoBack() {
        (requireActivity() as AppCompatActivity).setResult(Activity.RESULT_FIRST_USER)
        (requireActivity() as AppCompatActivity).finish()
    }

    override fun onDialogAlreadyRegisteredTryAgain() {
        presenter.onTryAgainAction()
    }

    /**
     * Maps the account flag to the analytics error type reported with the support call.
     */
    override fun onDialogAlreadyRegisteredCallSupport(isFromThisAccount: Boolean) {
        presenter.onCallSupportAction(
            if (isFromThisAccount) {
                ProvisioningErrorType.DEVICE_ALREADY_IN_ACCOUNT
            } else {
                ProvisioningErrorType.DEVICE_ALREADY_IN_ANOTHER_ACCOUNT
            }
        )
    }

    /**
     * Maps the same flag to the exit cause whose page name is sent when the flow is cancelled.
     */
    override fun onDialogAlreadyRegisteredExitSetup(isFromThisAccount: Boolean) {
        exit(if (isFromThisAccount) {
            ExitCause.DEVICE_ALREADY_IN_THIS_ACCOUNT
        } else {
            ExitCause.DEVICE_ALREADY_IN_OTHER_ACCOUNT
        })
    }

    override fun onDialogInvalidCodeTryAgain() {
        presenter.onTryAgainAction()
    }

    override fun onDialogInvalidCodeCallSupport() {
        presenter.onCallSupportAction(ProvisioningErrorType.SERIAL_NUMBER_NOT_SUPPORT)
    }

    override fun onDialogInvalidCodeExitSetup() {
        exit(ExitCause.INVALID_CODE)
    }

    override fun onDialogEmptyOrInvalidSerialNumberCallSupport() {
        presenter.onCallSupportAction(ProvisioningErrorType.SERIAL_NUMBER_NOT_SUPPORT)
    }

    override fun onDialogEmptyOrInvalidSerialNumberExitSetup() {
        exit(ExitCause.INVALID_CODE)
    }

    /**
     * Makes the link text inside the help sentence clickable. Example: for "Need help? Call us"
     * with link "Call us", startIndex is 11 and stopIndex is 17, the last index of the whole
     * sentence.
     */
    private fun setTooltipSupportLink() {
        val uitext = getString(R.string.add_ap_code_need_help_instructions_link)
        val string = getString(R.string.add_ap_code_need_help_instructions, uitext)
        val startIndex = string.indexOf(uitext)
        requireView().findViewById<CustomTooltip>(R.id.tooltipHelp).setText(string)
        // Skips the span when the link text is not found (-1), and also when it sits at index 0.
        if (startIndex > 0) {
            val textView =
                requireView().findViewById<CustomTooltip>(R.id.tooltipHelp)
                    .findViewById<TextView>(R.id.textViewTooltip)
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    presenter.onCallSupportAction()
                }
            }
            // Taken from the full sentence length, not the link length, so the range runs from the
            // link start to the sentence's final index.
            val stopIndex = string.length - 1
            (requireActivity() as AppCompatActivity).let {
                textView.configClickableString(
                    clickableSpan,
                    startIndex, stopIndex,
                    ContextCompat.getColor(
                        it,
                        R.color.blue_200
                    )
                )
            }
        }
    }

    override fun showHelpMessage() {
        // With accessibility available, the tooltip text is announced through the need-help
        // button. A separate call-support button is also shown and wired.
        if ((requireActivity() as AppCompatActivity).isAccessibilityAvailable()) {
            val buttonNeedHelp: MaterialButton = requireView().findViewById(R.id.buttonNeedHelp)
            val customTooltip: CustomTooltip = requireView().findViewById(R.id.tooltipHelp)
            val tooltipTextView = customTooltip.findViewById<TextView>(R.id.textViewTooltip)
            buttonNeedHelp.announceForAccessibility(tooltipTextView.text)
            val callSupportButton: MaterialButton =
                requireView().findViewById(R.id.buttonCallSupport)
            callSupportButton.visible()
            requireView().findViewById<MaterialButton>(R.id.buttonCallSupport)
                .setOnClickListener {
                    presenter.onCallSupportAction()
                }
        }
        requireView().findViewById<CustomTooltip>(R.id.tooltipHelp).show()
        // Rebinding need-help to close, together with the root touch listener, makes both a button
        // tap and a touch elsewhere close the tooltip.
        view?.setOnTouchListener(dismissTooltipListener)
        requireView().findViewById<MaterialButton>(R.id.buttonNeedHelp).setOnClickListener {
            presenter.onCloseHelpAction()
        }
    }

    /**
     * Reverses showHelpMessage: it hides the tooltip and support button, removes the root listener
     * and rebinds need-help to open.
     */
    override fun hideHelpMessage() {
        requireView().findViewById<CustomTooltip>(R.id.tooltipHelp).hide()
        requireView().findViewById<MaterialButton>(R.id.buttonCallSupport).gone()
        view?.setOnTouchListener(null)
        requireView().findViewById<MaterialButton>(R.id.buttonNeedHelp).setOnClickListener {
            presenter.onOpenHelpAction()
        }
    }

    private fun setupButtons() {
        requireView().findViewById<MaterialButton>(R.id.buttonFoundCode).setOnClickListener {
            presenter.onStartAction()
        }
        // Close goes through a confirmation dialog first, while back goes straight to the
        // presenter.
        requireView().findViewById<View>(R.id.layoutClose).setOnClickListener {
            showExitConfirmationDialog()
        }
        requireView().findViewById<View>(R.id.layoutBack).setOnClickListener {
            presenter.onBackAction()
        }
        requireView().findViewById<MaterialButton>(R.id.buttonNeedHelp).setOnClickListener {
            presenter.onOpenHelpAction()
        }
    }

    private fun showExitConfirmationDialog() {
        showDialogSafely(DialogExitConfirmation(), this)
    }

    /**
     * With no cause, a null page name is passed, as used by the exit confirmation and system error
     * exits.
     */
    private fun exit(exitCause: ExitCause? = null) {
        presenter.onCancelFlow(exitCause?.analyticsPageName)
    }
}
