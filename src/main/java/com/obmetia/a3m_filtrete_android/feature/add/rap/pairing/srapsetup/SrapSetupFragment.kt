/*
 * Renders the device search step of pairing and relays every user action, dialog button and
 * lifecycle event to its presenter, which calls back through the view methods here. A search moves
 * the screen from its start buttons to a progress animation and status text, then through the
 * connecting and connected messages, with back and close disabled from connecting on.
 * resetScreenToInitialState returns the screen to the start layout. Each try-again dialog button
 * passes the current location permission and location mode to the presenter, which decides what to
 * retry from its pairing state. The RapProvisioningModel read from the arguments is forwarded in
 * the bundles for code entry and network setup.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.srapsetup

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieAnimationView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.add.rap.RAP_PROVISIONING_MODEL_KEY
import com.obmetia.a3m_filtrete_android.feature.add.rap.RapProvisioningModel
import com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.ExitCause
import com.obmetia.a3m_filtrete_android.feature.add.rap.shared.BaseRapProvisioningFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapModel
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_MODEL
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.FRAGMENT_RESULT
import com.obmetia.a3m_filtrete_android.shared.extensions.dialNumber
import com.obmetia.a3m_filtrete_android.shared.extensions.disable
import com.obmetia.a3m_filtrete_android.shared.extensions.enable
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeIn
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeOut
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.getColorCompat
import com.obmetia.a3m_filtrete_android.shared.extensions.invisible
import com.obmetia.a3m_filtrete_android.shared.extensions.isAccessibilityAvailable
import com.obmetia.a3m_filtrete_android.shared.extensions.isLocationModeOn
import com.obmetia.a3m_filtrete_android.shared.extensions.isLocationPermissionGranted
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.views.CustomTooltip
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogAlreadyRegisteredDevice
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogBluetoothOff
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogEmptyOrInvalidSerialNumber
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogExitConfirmation
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogInvalidCode
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogNoConnection
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogUnableToLocateDevice
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogWrongDeviceFound
import com.obmetia.lib.analytics.events.ProvisioningErrorType
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

/**
 * Offset in the help string where the support link and its color start; the string must be longer
 * than this, or setSpan throws.
 */
private const val HYPERLINK_TEXT_START_INDEX = 101
/**
 * Length of every fade on this screen, in milliseconds.
 */
private const val FADE_ANIMATION_TIME_MILLIS = 200L

/**
 * Implements the search screen's view and the listener of each dialog it can show. It passes
 * itself to showDialogSafely, so dialog buttons report straight back to this fragment.
 */
class SrapSetupFragment :
    BaseRapProvisioningFragment<SrapSetupContract.Presenter>(), SrapSetupContract.View,
    DialogExitConfirmation.Listener, DialogUnableToLocateDevice.Listener,
    DialogBluetoothOff.Listener, DialogNoConnection.Listener,
    DialogAlreadyRegisteredDevice.Listener, DialogInvalidCode.Listener,
    DialogSystemError.Listener, DialogWrongDeviceFound.Listener, DialogEmptyOrInvalidSerialNumber.Listener {

    /**
     * Falls back to a default model when there are no arguments or no model under the key. The
     * same instance is later given the found serial and sent on.
     */
    private val provisioningModel by lazy { arguments?.getParcelable<RapProvisioningModel>(RAP_PROVISIONING_MODEL_KEY) ?: RapProvisioningModel() }

    /**
     * Koin builds the presenter with this fragment as its parameter. LazyThreadSafetyMode.NONE
     * skips synchronization, so the property must be first read from one thread only.
     */
    override val presenter: SrapSetupContract.Presenter by lazy(LazyThreadSafetyMode.NONE) {
        get<SrapSetupContract.Presenter>(parameters = { parametersOf(this) })
    }

    /**
     * True from the start of the searching fade-in until the status text finishes fading in;
     * resetScreenToInitialState ignores calls while it is set.
     */
    private var isAnimating = false

    /**
     * Both location checks cast the host activity to AppCompatActivity, so the cast throws under
     * any other host.
     */
    private fun isLocationPermissionGranted() = (requireActivity() as AppCompatActivity).isLocationPermissionGranted()

    private fun isLocationModeOn() = (requireActivity() as AppCompatActivity).isLocationModeOn()

    private fun getCurrentBackStackEntry(): NavBackStackEntry? = findNavController().currentBackStackEntry

    /**
     * Update-flow screens announce a different header than new-device setups.
     */
    override val accessibilityScreenTitle: String get() {
        val headerTitle = if (provisioningModel.isUpdateFlow) {
            R.string.add_srap_setup_update_flow_header
        } else {
            R.string.add_srap_setup_header
        }

        return getString(headerTitle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_srap_setup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)

        // Back presses go to the presenter while this fragment's lifecycle is active. The
        // presenter navigates only in its idle or preparing states, so back does nothing once
        // connecting has begun.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onBackAction()
        }

        // The location soft-ask screen returns its result through this entry's saved state. A true
        // value is removed before searching, so re-observing the same stored value cannot start a
        // second search.
        getCurrentBackStackEntry()?.savedStateHandle?.getLiveData<Boolean>(FRAGMENT_RESULT)?.observe(viewLifecycleOwner) { permissionGranted ->
            if (permissionGranted == true) {
                getCurrentBackStackEntry()?.savedStateHandle?.remove<Boolean>(FRAGMENT_RESULT)
                presenter.startSearchIndoorDevices(isLocationPermissionGranted(), isLocationModeOn())
            }
        }

        requireView().findViewById<View>(R.id.backLayout).setOnClickListener { presenter.onBackAction() }
        requireView().findViewById<View>(R.id.closeLayout).setOnClickListener { presenter.onCancelAction() }

        // Permission and location mode are read again at each tap, since either can change between
        // attempts.
        requireView().findViewById<MaterialButton>(R.id.buttonBegin).setOnClickListener {
            presenter.startSearchIndoorDevices(isLocationPermissionGranted(), isLocationModeOn())
        }
        requireView().findViewById<MaterialButton>(R.id.buttonHelp).setOnClickListener { presenter.onHelpAction() }

        // The help text carries a clickable support link, which needs the link movement method to
        // receive taps.
        requireView().findViewById<CustomTooltip>(R.id.tooltipHelp).apply {
            setText(getHelpText())
            setLinkMovementMethod()
        }

        // The presenter receives the model, and in the update flow the serial being updated,
        // before loadState runs last.
        presenter.rapProvisioningModel = provisioningModel
        if (provisioningModel.isUpdateFlow) presenter.registerRapSerialToUpdate(provisioningModel.deviceSerial)

        presenter.loadState()
    }

    /**
     * Lifecycle calls are forwarded so the presenter can stop a running search on pause and
     * restart its provisioning timer on resume.
     */
    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    /**
     * The presenter is disposed before super tears the view down.
     */
    override fun onDestroyView() {
        presenter.dispose()
        super.onDestroyView()
    }

    /**
     * Called once the user enables Bluetooth; the search restarts with fresh permission and
     * location readings.
     */
    override fun onBluetoothTurnedOn() {
        presenter.startSearchIndoorDevices(isLocationPermissionGranted(), isLocationModeOn())
    }

    /**
     * The start buttons fade to INVISIBLE rather than GONE, so they keep their layout space while
     * the progress animation and status text fade in.
     */
    override fun showSearchingState() {
        isAnimating = true

        requireView().findViewById<LottieAnimationView>(R.id.progressBar).progress = 1f
        requireView().findViewById<TextView>(R.id.textViewRunning).text = getString(R.string.add_srap_setup_searching_message)

        requireView().findViewById<MaterialButton>(R.id.buttonBegin).fadeOut(FADE_ANIMATION_TIME_MILLIS, View.INVISIBLE)
        requireView().findViewById<MaterialButton>(R.id.buttonHelp).fadeOut(FADE_ANIMATION_TIME_MILLIS, View.INVISIBLE)

        requireView().findViewById<LottieAnimationView>(R.id.progressBar).fadeIn(FADE_ANIMATION_TIME_MILLIS)

        // Only the end of this last fade clears isAnimating, which releases the guard in
        // resetScreenToInitialState.
        requireView().findViewById<TextView>(R.id.textViewRunning).fadeIn(FADE_ANIMATION_TIME_MILLIS) {
            isAnimating = false
        }

        // Back and close stay usable while searching, so the search can still be abandoned.
        requireView().findViewById<View>(R.id.backLayout).enable()
        requireView().findViewById<View>(R.id.closeLayout).enable()
    }

    override fun showConnectingState() {
        // The new message is set inside the fade-out callback, so the text changes while hidden
        // and then fades back in.
        requireView().findViewById<TextView>(R.id.textViewRunning).fadeOut(FADE_ANIMATION_TIME_MILLIS) {
            requireView().findViewById<TextView>(R.id.textViewRunning).text = getString(R.string.add_srap_setup_connecting_message)
            requireView().findViewById<TextView>(R.id.textViewRunning).fadeIn(FADE_ANIMATION_TIME_MILLIS)
        }

        // Back and close are disabled while connecting and stay disabled in the connected state.
        requireView().findViewById<View>(R.id.backLayout).disable()
        requireView().findViewById<View>(R.id.closeLayout).disable()
    }

    override fun showConnectedState() {
        requireView().findViewById<TextView>(R.id.textViewSuccess).text = getString(R.string.add_srap_setup_connected_message)

        requireView().findViewById<TextView>(R.id.textViewRunning).fadeOut(FADE_ANIMATION_TIME_MILLIS)
        requireView().findViewById<TextView>(R.id.textViewSuccess).fadeIn(FADE_ANIMATION_TIME_MILLIS)

        requireView().findViewById<View>(R.id.backLayout).disable()
        requireView().findViewById<View>(R.id.closeLayout).disable()
    }

    /**
     * The not-found dialog's try-again button comes back through onUnableToLocateTryAgain.
     */
    override fun showIndoorNotFoundScreen() = showDialogSafely(DialogUnableToLocateDevice(), this)

    override fun showTurnOnBluetooth() = requestBluetooth()

    /**
     * Sends both the provisioning model and the device model to the code-entry screen.
     */
    override fun showRegisterIndoorScreen(rapModel: RapModel?) {
        safeNavigate(R.id.action_srapSetupFragment_to_srapCodeFragment, bundleOf(RAP_PROVISIONING_MODEL_KEY to provisioningModel, EXTRA_DEVICE_MODEL to rapModel))
    }

    /**
     * The soft-ask screen answers through FRAGMENT_RESULT, which is observed in onViewCreated.
     */
    override fun showSoftAskLocationPermission() {
        safeNavigate(R.id.action_searchIndoorFragment_to_permissionLocationSoftAsk, bundleOf(EXTRA_DEVICE_TYPE to DeviceType.Indoor()))
    }

    override fun showExitConfirmation() = showDialogSafely(DialogExitConfirmation(), this)

    /**
     * In the update flow the whole activity is finished; otherwise only this screen is popped.
     */
    override fun goBack(isUpdateFlow: Boolean) {
        if (isUpdateFlow) finishActivity() else findNavController().popBackStack()
    }

    override fun hideSuccessLabel() {
        requireView().findViewById<TextView>(R.id.textViewSuccess).invisible()
    }

    /**
     * Views already in their start state are not animated again, so repeated calls are harmless. A
     * call made while the searching animation runs is dropped, not deferred.
     */
    override fun resetScreenToInitialState() {
        if (isAnimating) return

        requireView().findViewById<LottieAnimationView>(R.id.progressBar).fadeOutIfNecessary()
        requireView().findViewById<TextView>(R.id.textViewRunning).fadeOutIfNecessary()
        requireView().findViewById<TextView>(R.id.textViewSuccess).fadeOutIfNecessary()

        requireView().findViewById<MaterialButton>(R.id.buttonBegin).fadeInIfNecessary()
        requireView().findViewById<MaterialButton>(R.id.buttonHelp).fadeInIfNecessary()

        requireView().findViewById<View>(R.id.backLayout).enable()
        requireView().findViewById<View>(R.id.closeLayout).enable()
    }

    /**
     * When accessibility is available, the tooltip text is also announced from the help button and
     * a separate call-support button is shown.
     */
    override fun showHelpMessage() {
        if ((requireActivity() as AppCompatActivity).isAccessibilityAvailable()) {
            val textMessage =
                requireView().findViewById<CustomTooltip>(R.id.tooltipHelp).findViewById<TextView>(R.id.textViewTooltip).text
            requireView().findViewById<MaterialButton>(R.id.buttonHelp).announceForAccessibility(textMessage)
            requireView().findViewById<MaterialButton>(R.id.buttonCallSupport).visible()
            requireView().findViewById<MaterialButton>(R.id.buttonCallSupport).setOnClickListener { presenter.onCallSupportAction() }
        }

        requireView().findViewById<CustomTooltip>(R.id.tooltipHelp).show()
        // The listener returns false, so the touch is not consumed and still reaches whatever was
        // tapped.
        view?.setOnTouchListener { _, event ->
            // Any touch on the screen closes the help message
            if (event.action == MotionEvent.ACTION_DOWN) presenter.onCloseHelpAction()
            false
        }

        // While help is open the help button closes it; hideHelpMessage restores its open action.
        requireView().findViewById<MaterialButton>(R.id.buttonHelp).setOnClickListener { presenter.onCloseHelpAction() }
    }

    /**
     * Undoes showHelpMessage: it hides the tooltip and call-support button, removes the
     * screen-wide touch listener and rebinds the help button to open help.
     */
    override fun hideHelpMessage() {
        requireView().findViewById<CustomTooltip>(R.id.tooltipHelp).hide()
        requireView().findViewById<MaterialButton>(R.id.buttonCallSupport).gone()
        view?.setOnTouchListener(null)
        // The three chips are set non-clickable each time help closes.
        requireView().findViewById<Chip>(R.id.chipOne).isClickable = false
        requireView().findViewById<Chip>(R.id.chipTwo).isClickable = false
        requireView().findViewById<Chip>(R.id.chipThree).isClickable = false
        requireView().findViewById<MaterialButton>(R.id.buttonHelp).setOnClickListener { presenter.onHelpAction() }
    }

    /**
     * Only the title and the first instruction differ in the update flow.
     */
    override fun showUpdateFlowState() {
        requireView().findViewById<TextView>(R.id.textViewTitle).text = getString(R.string.add_srap_setup_update_flow_header)
        requireView().findViewById<TextView>(R.id.textViewInstructionsOne).text = getString(R.string.add_srap_setup_instructions_1_change_wifi)
    }

    override fun callSupport() {
        requireContext().dialNumber(getString(R.string.sensor_support_phone))
    }

    override fun showBluetoothOffError() = showDialogSafely(DialogBluetoothOff(), this)

    override fun showNoInternetConnectionError() = showDialogSafely(DialogNoConnection(), this)

    override fun showInvalidCodeError() = showDialogSafely(DialogInvalidCode(), this)

    override fun showInvalidOrEmptySerialNumberError() = showDialogSafely(DialogEmptyOrInvalidSerialNumber(), this)

    /**
     * One dialog type serves both account cases. The flag picks the variant and comes back in its
     * callbacks as isFromThisAccount.
     */
    override fun showAlreadyRegisteredToThisAccountError() = showDialogSafely(DialogAlreadyRegisteredDevice(true), this)

    override fun showAlreadyRegisteredToAnotherAccountError() = showDialogSafely(DialogAlreadyRegisteredDevice(false), this)

    /**
     * The dialog names the device the user expected, taken from the provisioning model.
     */
    override fun showWrongDeviceFoundError() = showDialogSafely(DialogWrongDeviceFound(provisioningModel.deviceName), this)

    override fun showSystemError() = showDialogSafely(DialogSystemError(DialogSystemError.NegativeOption.CANCEL), this)

    /**
     * The serial is stored in the shared model first, so it travels in the bundle to the network
     * configuration screen.
     */
    override fun showConfigureNetworkScreen(serial: String) {
        provisioningModel.deviceSerial = serial
        safeNavigate(R.id.action_searchIndoorFragment_to_configureNetworkFragment, bundleOf(RAP_PROVISIONING_MODEL_KEY to provisioningModel))
    }

    override fun onExitConfirmationDialogConfirmExitAction() {
        exit()
    }

    override fun onExitConfirmationDialogCancelAction() {
        super.onExitConfirmationDialogCancelAction()
    }

    /**
     * Every try-again button below calls onTryAgainAction with the current permission and location
     * state. The presenter chooses what to retry from its pairing state; for example, PREPARING
     * restarts the search.
     */
    override fun onUnableToLocateTryAgain() = presenter.onTryAgainAction(isLocationPermissionGranted(), isLocationModeOn())

    override fun onBluetoothOffDialogOkAction() {
        presenter.onTryAgainAction(isLocationPermissionGranted(), isLocationModeOn())
    }

    override fun onNoConnectionDialogTryAgainAction() {
        presenter.onTryAgainAction(isLocationPermissionGranted(), isLocationModeOn())
    }

    override fun onDialogAlreadyRegisteredTryAgain() {
        presenter.onTryAgainAction(isLocationPermissionGranted(), isLocationModeOn())
    }

    /**
     * The support request is tagged with the error type that matches the account case.
     */
    override fun onDialogAlreadyRegisteredCallSupport(isFromThisAccount: Boolean) {
        presenter.onCallSupportAction(if (isFromThisAccount) ProvisioningErrorType.DEVICE_ALREADY_IN_ACCOUNT else ProvisioningErrorType.DEVICE_ALREADY_IN_ANOTHER_ACCOUNT)
    }

    override fun onDialogAlreadyRegisteredExitSetup(isFromThisAccount: Boolean) {
        exit(if (isFromThisAccount) ExitCause.DEVICE_ALREADY_IN_THIS_ACCOUNT else ExitCause.DEVICE_ALREADY_IN_OTHER_ACCOUNT)
    }

    override fun onDialogInvalidCodeTryAgain() = presenter.onTryAgainAction(isLocationPermissionGranted(), isLocationModeOn())

    /**
     * Support from the invalid-code dialog is tagged as an unsupported serial, and exiting uses
     * the INVALID_CODE cause.
     */
    override fun onDialogInvalidCodeCallSupport() = presenter.onCallSupportAction(ProvisioningErrorType.SERIAL_NUMBER_NOT_SUPPORT)

    override fun onDialogInvalidCodeExitSetup() = exit(ExitCause.INVALID_CODE)

    override fun onSystemErrorDialogPositiveAction() = presenter.onTryAgainAction(isLocationPermissionGranted(), isLocationModeOn())

    /**
     * Declining after a system error returns to the start layout without retrying.
     */
    override fun onSystemErrorDialogNegativeAction() {
        resetScreenToInitialState()
    }

    /**
     * Finishes the host activity with RESULT_FIRST_USER, which lets the caller tell this exit
     * apart from ordinary results.
     */
    override fun onWrongDeviceFoundGoBack() {
        (requireActivity() as AppCompatActivity).setResult(Activity.RESULT_FIRST_USER)
        (requireActivity() as AppCompatActivity).finish()
    }

    /**
     * Leaves the flow through the presenter, passing the cause's analytics page name, or null when
     * no cause is given. While searching, the presenter replaces it with its own searching page.
     */
    private fun exit(exitCause: ExitCause? = null) {
        presenter.onCancelFlow(exitCause?.analyticsPageName)
    }

    /**
     * Builds the help text with a support link: a clickable span and, when the color resolves, a
     * color span. Both run from HYPERLINK_TEXT_START_INDEX up to one character before the end. For
     * a 150-character string, the link covers indices 101 through 148.
     */
    private fun getHelpText(): SpannableString {
        val helpText = getText(R.string.add_srap_setup_help_instructions)
        val supportLinkSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                presenter.onCallSupportAction()
            }
        }

        return SpannableString(helpText).apply {
            setSpan(supportLinkSpan, HYPERLINK_TEXT_START_INDEX, helpText.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            getColorCompat(R.color.blue_200)?.let {
                setSpan(
                    ForegroundColorSpan(it),
                    HYPERLINK_TEXT_START_INDEX,
                    helpText.length - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * Fades only visible views, so a view that is already hidden is not animated again.
     */
    private fun View.fadeOutIfNecessary() {
        if (this.visibility == View.VISIBLE) {
            this.fadeOut(FADE_ANIMATION_TIME_MILLIS)
        }
    }

    /**
     * Fades in only views that are not yet visible.
     */
    private fun View.fadeInIfNecessary() {
        if (this.visibility != View.VISIBLE) {
            this.fadeIn(FADE_ANIMATION_TIME_MILLIS)
        }
    }

    /**
     * For an empty or invalid serial, support is tagged with the empty-serial error type, and
     * exiting reuses the invalid-code cause.
     */
    override fun onDialogEmptyOrInvalidSerialNumberCallSupport() {
        presenter.onCallSupportAction(ProvisioningErrorType.SERIAL_NUMBER_EMPTY)
    }

    override fun onDialogEmptyOrInvalidSerialNumberExitSetup() {
        exit(ExitCause.INVALID_CODE)
    }
}
