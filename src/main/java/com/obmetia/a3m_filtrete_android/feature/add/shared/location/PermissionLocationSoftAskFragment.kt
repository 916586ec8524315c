/*
 * Explains why location access is needed and walks the user through granting the foreground
 * location permission, turning on location services and turning on Bluetooth before moving on. The
 * fragment acts as a passive view. Button taps, resume, Bluetooth state changes and permission
 * results all pass the current permission and location-mode flags to the presenter. The presenter
 * then calls back one of the show or request methods to choose the next step. A Bluetooth
 * broadcast receiver is registered in onResume and unregistered in onPause, so state changes are
 * heard only while the screen is in front.
 */
package com.obmetia.a3m_filtrete_android.feature.add.shared.location

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.job.UpdateUserInfoJobService
import com.obmetia.a3m_filtrete_android.data.model.LinkType
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.FRAGMENT_RESULT
import com.obmetia.a3m_filtrete_android.shared.extensions.goToAppSettingsScreen
import com.obmetia.a3m_filtrete_android.shared.extensions.goToLocationSettings
import com.obmetia.a3m_filtrete_android.shared.extensions.isAccessibilityAvailable
import com.obmetia.a3m_filtrete_android.shared.extensions.wasPermissionGranted
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.LocationPermissionUtils
import com.obmetia.a3m_filtrete_android.shared.utils.isBluetoothEnabled
import com.obmetia.a3m_filtrete_android.shared.views.BlackSnackbar
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogBluetoothOff
import com.obmetia.a3m_filtrete_android.shared.webview.Dv3WebViewFragment
import com.google.android.material.button.MaterialButton

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Only permission results carrying this request code reach the presenter; results with any other
 * code are ignored here.
 */
private const val REQUEST_CODE_LOCATION_PERMISSION = 1

class PermissionLocationSoftAskFragment : BaseFragment<PermissionLocationSoftAskContract.Presenter>(),
    PermissionLocationSoftAskContract.View,
    DialogBluetoothOff.Listener {

    /**
     * One dialog instance is reused for the fragment's lifetime, so the isAdded and isVisible
     * checks below can tell whether it is already on screen.
     */
    private val dialogBluetoothOff = DialogBluetoothOff()

    /**
     * The presenter receives this view and the device type from the arguments; if the arguments or
     * the extra are absent, null is passed as the device type.
     */
    override val presenter: PermissionLocationSoftAskContract.Presenter by inject {
        parametersOf(this, arguments?.getParcelable<DeviceType>(EXTRA_DEVICE_TYPE))
    }

    override var overrideStatusBarColor: Int? = R.color.blue_750

    /**
     * Reacts only to a Bluetooth state change that leaves Bluetooth on. It re-runs the permission
     * check and hides the Bluetooth-off dialog, which no longer applies.
     */
    private val bluetoothBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED && isBluetoothEnabled) {
                presenter.verifyPermissionGranted(isLocationPermissionGranted(), isLocationModeOn())

                if (dialogBluetoothOff.isVisible && isBluetoothEnabled) {
                    dialogBluetoothOff.dismiss()
                }
            }
        }
    }

    override val accessibilityScreenTitle get() = getString(R.string.permission_location_soft_ask_title)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_location_soft_ask, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)

        // The empty callback consumes every back press while this fragment is active, so the
        // screen can be left only through its buttons or the presenter's navigation.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Do nothing when back button is pressed
        }

        requireView().findViewById<MaterialButton>(R.id.buttonContinue).setOnClickListener {
            presenter.onEnableAction(isLocationPermissionGranted(), isLocationModeOn())
        }

        requireView().findViewById<MaterialButton>(R.id.buttonCancel).setOnClickListener {
            presenter.onCancelAction()
        }

        requireView().findViewById<TextView>(R.id.textViewLearnMore).setOnClickListener {
            presenter.onHelpAction()
        }

        setUnderlineOnLearnMore()

        // Runs after all listeners are attached, so any state the presenter shows during setup can
        // already react to taps.
        presenter.setup()
    }

    override fun onResume() {
        super.onResume()

        // Re-checked on every resume, which covers the user returning from the app or location
        // settings screens opened by the snackbar actions.
        presenter.verifyPermissionGranted(isLocationPermissionGranted(), isLocationModeOn())

        if (dialogBluetoothOff.isVisible && isBluetoothEnabled) {
            dialogBluetoothOff.dismiss()
        }

        // Registration here is paired with unregistration in onPause; Android throws if a receiver
        // that was never registered is unregistered.
        requireActivity().registerReceiver(bluetoothBroadcastReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    override fun onPause() {
        requireActivity().unregisterReceiver(bluetoothBroadcastReceiver)
        super.onPause()
    }

    private fun isLocationPermissionGranted() =
        LocationPermissionUtils.hasForegroundLocationPermission(requireContext())

    private fun isLocationModeOn() =
        LocationPermissionUtils.isLocationServiceEnabled(requireContext())

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The presenter sees the raw grant results first; the permanent-denial check runs only
        // after that, and only when the request was denied.
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            presenter.onRequestPermissionResult(grantResults)

            if (!grantResults.wasPermissionGranted()) {
                handleUserDeniedLocationPermission()
            }
        }
    }

    override fun close() {
        // popBackStack returns false when newDeviceFragment is not on the back stack, for example
        // when this screen was opened outside that flow; the whole activity is then finished.
        if (!findNavController().popBackStack(R.id.newDeviceFragment, false)) {
            finishActivity()
        }
    }

    /**
     * The presenter decides the scope: true asks only for foreground location, false asks for
     * every location permission the helper requests.
     */
    override fun requestLocationPermission(onlyForeground: Boolean) {
        if (onlyForeground) {
            LocationPermissionUtils.requestForegroundLocationPermission(this)
        } else {
            LocationPermissionUtils.requestAllLocationPermissions(this)
        }
    }

    override fun showRapState() {
        requireView().findViewById<TextView>(R.id.textViewDescription).text =
            getString(R.string.permission_location_soft_ask_rap_description)
    }

    override fun showFilterState() {
        requireView().findViewById<TextView>(R.id.textViewDescription).text =
            getString(R.string.permission_location_soft_ask_filter_description)
    }

    override fun showSearchIndoorScreen() {
        // Stores true under FRAGMENT_RESULT on the screen below, so that screen can read the
        // outcome after the pop. If there is no previous entry, nothing is stored, but the pop
        // still happens.
        findNavController().previousBackStackEntry?.savedStateHandle?.set(
            FRAGMENT_RESULT,
            true,
        )
        findNavController().popBackStack()
    }

    /**
     * The snackbar action goes back through the presenter instead of opening settings directly, so
     * the presenter chooses the screen via showAppSettingsScreen.
     */
    override fun showPermissionDeniedPermanentlySnackBar() {
        BlackSnackbar.make(
            requireView(),
            getString(R.string.permission_location_soft_ask_permission_snack_bar_message),
            getString(R.string.permission_location_soft_ask_snack_bar_button),
            isAccessibilityAvailable = requireActivity().isAccessibilityAvailable(),
            action = presenter::onPermissionSettingsAction,
        ).show()
    }

    override fun showLocationModeOffSnackBar() {
        BlackSnackbar.make(
            requireView(),
            getString(R.string.permission_location_soft_ask_location_snack_bar_message),
            getString(R.string.permission_location_soft_ask_snack_bar_button),
            isAccessibilityAvailable = requireActivity().isAccessibilityAvailable(),
            action = presenter::onLocationSettingsAction,
        ).show()
    }

    override fun showAppSettingsScreen() {
        (requireActivity() as AppCompatActivity).goToAppSettingsScreen()
    }

    override fun showLocationSettingsScreen() {
        (requireActivity() as AppCompatActivity).goToLocationSettings()
    }

    override fun showNoBluetoothDialog() {
        // The isAdded guard prevents a second show of the same dialog instance, which would fail
        // when the presenter asks more than once.
        if (!dialogBluetoothOff.isAdded) {
            showDialogSafely(dialogBluetoothOff, this)
        }
    }

    override fun showHelpLink() {
        val bundle = Dv3WebViewFragment.createBundle(
            LinkType.Faq(
                LinkType.Faq.DeepLinks.LOCATION,
            ),
        )
        safeNavigate(R.id.action_global_webViewFragment, bundle)
    }

    override fun showSmartFilterSearchScreen() {
        // This fragment's own arguments, including the device type, are forwarded unchanged to the
        // sensor connection screen.
        safeNavigate(
            R.id.action_permissionLocationSoftAskFragment_to_connectSensorFragment,
            arguments,
        )
    }

    override fun startUserInfoUpdateService() {
        // The application context is used so the queued work does not keep a reference to this
        // fragment's activity. The flag reports whether location access is granted without
        // restrictions at the moment of the call.
        UpdateUserInfoJobService.enqueueWork(
            requireContext().applicationContext,
            LocationPermissionUtils.hasLocationPermissionWithoutRestrictions(requireContext()),
        )
    }

    override fun requestToTurnBluetoothOn() {
        requestBluetooth()
    }

    override fun onBluetoothTurnedOn() {
        presenter.onBluetoothTurnedOn(isLocationPermissionGranted(), isLocationModeOn())
    }

    override fun onBluetoothOffDialogOkAction() {
        // Returns to addFilterSetupFragment and keeps it on the stack, since inclusive is false.
        findNavController().popBackStack(R.id.addFilterSetupFragment, false)
    }

    private fun handleUserDeniedLocationPermission() {
        // An ordinary denial leaves the screen as it is, so the user can ask again; only a
        // permanent denial is reported, and the presenter can then offer the settings route.
        if (LocationPermissionUtils.isLocationPermissionDeniedPermanently(this)) {
            presenter.onLocationPermissionDeniedPermanently()
        }
    }

    /**
     * This function will set the underlines to the string text
     */
    private fun setUnderlineOnLearnMore() {
        // The span runs from 0 to the full length and so underlines the whole text; the flags
        // value 0 is passed as is.
        val spannableString =
            SpannableString(getString(R.string.permission_location_soft_ask_learn_more))
        spannableString.setSpan(
            UnderlineSpan(),
            0,
            spannableString.length,
            0,
        )

        requireView().findViewById<TextView>(R.id.textViewLearnMore).text = spannableString
    }
}
