/*
 * Shows the details screen for one outdoor air-quality device as the view half of a presenter
 * contract. The presenter, built by Koin from this fragment, an optional deep-link device id and
 * an optional location coordinate taken from the arguments, calls back into the show/hide methods
 * here to fill the header, temperature, humidity and online or offline state. Choices made in the
 * settings sheet and the remove or error dialogs come back through listener callbacks and are
 * forwarded to the presenter. The binding must be inflated in onCreateView before onViewCreated
 * hands its views to the base class.
 */
package com.obmetia.a3m_filtrete_android.feature.details.outdoor

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.databinding.FragmentOutdoorDetailsBinding
import com.obmetia.a3m_filtrete_android.databinding.LayoutDeviceDetailsHeaderBinding
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.outdoor.OutdoorOfflineBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.details.settings.DeviceSettingsBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.details.settings.DeviceSettingsViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.shared.base.DetailsFragment
import com.obmetia.a3m_filtrete_android.feature.details.shared.device.DetailFragment
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.AirQualityGraphViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.FaqOwner
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.LearnMoreFragment
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.shared.TemperatureResource
import com.obmetia.a3m_filtrete_android.shared.extensions.hide
import com.obmetia.a3m_filtrete_android.shared.extensions.invisible
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.views.AirQualityIndexView
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogRemoveOutdoorDevice
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.LoadingModalDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class OutdoorDetailsFragment : DetailFragment(), OutdoorDetailsContract.View,
    DeviceSettingsBottomSheetFragment.OnDeviceSettingsItemSelectListener,
    DialogRemoveOutdoorDevice.Listener,
    DialogSystemError.Listener {

    private lateinit var binding: FragmentOutdoorDetailsBinding

    private val deviceSettingsViewFactory: DeviceSettingsViewFactory by inject { parametersOf() }
    /**
     * Resolved lazily on first access, so the arguments are read then; with no arguments both the
     * device id and the coordinate are passed as null.
     */
    override val presenter: OutdoorDetailsContract.Presenter by inject {
        parametersOf(
            this,
            arguments?.getString(DetailsFragment.ARGUMENT_KEY_EXTRA_DEEP_LINK_DEVICE_ID),
            arguments?.getParcelable<Parcelable>(DetailsFragment.ARGUMENT_KEY_EXTRA_LOCATION_COORDINATE)
        )
    }
    /**
     * Filled by showLoading and dismissed by hideLoading, hideLoadingState, finish and
     * onDestroyView; only onDestroyView clears the reference.
     */
    private var loadingModalDialog: LoadingModalDialog? = null
    /**
     * Kept so hideOfflineHelperScreen can dismiss the sheet that showOfflineHelperScreen opened;
     * it is null whenever no sheet has been recorded.
     */
    private var offlineHelperBottomSheet: BottomSheetDialogFragment? = null
    override val accessibilityScreenTitle: String? = null

    /**
     * These lateinit views are set in onViewCreated; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var layoutHeader: LayoutDeviceDetailsHeaderBinding
    override lateinit var aqiView: AirQualityIndexView
    override lateinit var layoutRoot: View
    override lateinit var layoutContent: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentOutdoorDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
        context: Context
    ) {
        with(binding) {
            // The scroll view serves as the content area.
            layoutContent = scrollView
            // The explicit this@ qualifier is needed because inside with(binding) the binding's
            // properties of the same names shadow the fragment's.
            this@OutdoorDetailsFragment.aqiView = this.aqiView
            this@OutdoorDetailsFragment.layoutRoot = this.layoutRoot
            this@OutdoorDetailsFragment.layoutHeader = this.layoutHeader
        }
        // The assignments come first, so they are already set by the time the base onViewCreated
        // runs.
        super.onViewCreated(view, savedInstanceState, context)
    }

    /**
     * Cancelling the removal needs no presenter call.
     */
    override fun onConfirmationDialogCancel() {}

    override fun onDestroyView() {
        // The dialog is dismissed before super so it does not outlive the fragment's view.
        loadingModalDialog?.dismiss()
        loadingModalDialog = null
        super.onDestroyView()
    }

    override fun showHeaderText(
        title: String,
        subtitle: String
    ) {
        with(binding.layoutHeader) {
            // The subtitle goes into the room-name view, and the title into the title view.
            textViewRoomName.text = subtitle
            textViewTitle.text = title
        }
    }

    override fun showSettingsScreen(uniqueId: String) {
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity, and
        // the same applies to showLoading.
        deviceSettingsViewFactory.createOutdoorView(this).show(
            (requireActivity() as AppCompatActivity).supportFragmentManager,
            DeviceSettingsBottomSheetFragment.FRAGMENT_TAG
        )
    }

    override fun onDeviceSettingsRemoveSelected() {
        // Passing this as the listener routes the confirm choice to
        // onConfirmationDialogRemoveDevice, which asks the presenter to remove the device.
        showDialogSafely(
            DialogRemoveOutdoorDevice(),
            this
        )
    }

    override fun onSystemErrorDialogPositiveAction() {
        // The positive action on the error dialog repeats the removal request.
        presenter.removeDevice()
    }

    override fun onSystemErrorDialogNegativeAction() {}

    override fun showSystemErrorDialog() {
        showDialogSafely(
            DialogSystemError(DialogSystemError.NegativeOption.CANCEL),
            this
        )
    }

    override fun showInfoScreen() {
        transitionSlideToReplacedFragment(
            LearnMoreFragment.createView(FaqOwner.Places)
        )
    }

    override fun handleCurrentLocation() {
        // The settings icon is hidden when the screen shows the current location.
        binding.layoutHeader.imageViewSettings.hide()
    }

    override fun showGraphScreen(
        device: OutdoorDevice,
        pollutantList: List<Pollutant>,
        pollutant: Pollutant
    ) {
        // The graph takes its colour from aqiView.currentColor, so it needs aqiView to have been
        // assigned in onViewCreated.
        transitionSlideToReplacedFragment(
            AirQualityGraphViewFactory().createView(
                device = device,
                color = aqiView.currentColor,
                pollutantList = pollutantList,
                pollutant = pollutant
            )
        )
    }

    override fun showOfflineHelperScreen() {
        // This sheet is shown on parentFragmentManager, whereas the loading dialog and the
        // settings sheet use the activity's manager.
        offlineHelperBottomSheet = OutdoorOfflineBottomSheetFragment.show(
            parentFragmentManager
        )
    }

    override fun hideOfflineHelperScreen() {
        offlineHelperBottomSheet?.dismiss()
        offlineHelperBottomSheet = null
    }

    override fun showLoading() {
        loadingModalDialog = LoadingModalDialog.show(
            (requireActivity() as AppCompatActivity).supportFragmentManager
        )
    }

    override fun hideLoading() {
        // The reference is kept after dismiss.
        loadingModalDialog?.dismiss()
    }

    override fun onConfirmationDialogRemoveDevice() {
        presenter.removeDevice()
    }

    override fun showHumidity(value: Int) {
        with(binding.layoutHumidity.textViewHumidityValue) {
            // The same formatted string is used for both the text and the spoken description; a
            // value of 45 is passed to it as "45".
            text = getString(
                R.string.item_indoor_details_humidity_value,
                value.toString()
            )
            contentDescription = getString(
                R.string.item_indoor_details_humidity_value,
                value.toString()
            )
        }
    }

    override fun disableHumidity() {
        with(binding.layoutHumidity.textViewHumidityValue) {
            // The screen shows a dash, while the spoken description says the value is not
            // available.
            text = getString(R.string.details_offline_empty_dash)
            contentDescription = getString(R.string.aqi_offline_accessibility_not_available)
        }
    }

    override fun showTemperature(temperature: TemperatureResource) {
        with(binding.layoutTemperature) {
            textViewTemperatureValue.text = temperature.valueText.resolve(context = requireContext())
            textViewTemperatureUnit.text = temperature.unitText.resolve(context = requireContext())
            // Makes the value visible again after disableTemperature hid it.
            textViewTemperatureValue.visible()
            textViewTemperatureUnit.contentDescription =
                temperature.contentDescriptionText.resolve(requireContext())
        }
    }

    override fun disableTemperature() {
        with(binding.layoutTemperature) {
            // invisible keeps the value's layout space, and the unit field shows the dash and the
            // spoken fallback instead.
            textViewTemperatureValue.invisible()
            textViewTemperatureUnit.text = getString(R.string.details_offline_empty_dash)
            textViewTemperatureUnit.contentDescription =
                getString(R.string.aqi_offline_accessibility_not_available)
        }
    }

    override fun showOnlineState() {
        hideLoadingState()
        super.showOnlineState()
    }

    override fun showOfflineState() {
        // The order matters: the loading state clears first, then the base offline state is
        // applied, and finally temperature and humidity are blanked so no stale readings remain.
        hideLoadingState()
        super.showOfflineState()
        disableTemperature()
        disableHumidity()
    }

    override fun finish() {
        loadingModalDialog?.dismiss()
        super.finish()
    }

    private fun hideLoadingState() {
        // Besides closing the loading dialog, this shows the header and the content again.
        loadingModalDialog?.dismiss()
        layoutHeader.root.visible()
        showContent()
    }

    companion object {
        /**
         * The tag under which this fragment is placed in a fragment manager.
         */
        const val FRAGMENT_TAG = "outdoor_details"
    }
}
