/*
 * Runs the detail screen for one RAP indoor device as the passive view of a presenter that Koin
 * supplies. Taps in RapControlsView come back through the Listener callbacks and go to the
 * presenter. The presenter answers by calling the View methods, which pass the state to the
 * controls, the filter life card, the temperature layout or dialogs. Filter life values go through
 * a second presenter that owns the card view. Order matters: binding must exist before that second
 * presenter is first read, and the view properties must be set before the base onViewCreated runs.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.databinding.FragmentSrapIndoorDetailsBinding
import com.obmetia.a3m_filtrete_android.databinding.LayoutDeviceDetailsHeaderBinding
import com.obmetia.a3m_filtrete_android.feature.details.indoor.IndoorDetailsFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.settings.IndoorSettingsViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.FilterDetailsViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.rap.ARGUMENT_KEY_INDOOR_SERIAL
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.FaqOwner
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.LearnMoreFragment
import com.obmetia.a3m_filtrete_android.shared.TemperatureResource
import com.obmetia.a3m_filtrete_android.shared.extensions.dialNumber
import com.obmetia.a3m_filtrete_android.shared.extensions.invisible
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.views.AirQualityIndexView
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.LoadingModalDialog
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class RapDetailsFragment : IndoorDetailsFragment(),
    RapDetailsContract.View,
    DialogSystemError.Listener,
    RapControlsView.Listener {

    private lateinit var binding: FragmentSrapIndoorDetailsBinding
    private var loadingModalDialog: LoadingModalDialog? = null

    override lateinit var layoutContent: View
    override lateinit var aqiView: AirQualityIndexView
    override lateinit var layoutRoot: View
    override lateinit var newDeviceView: View
    override lateinit var layoutHeader: LayoutDeviceDetailsHeaderBinding
    override val accessibilityScreenTitle: String
        get() = getString(R.string.rap_settings_title)

    /**
     * inject is lazy, so this block runs on the first read of presenter. rapSerial is passed as
     * null when the argument is missing.
     */
    override val presenter: RapDetailsContract.Presenter by inject {
        // Without a device id the screen is left; the presenter still gets built with Unit in its place
        val deviceID: Any = arguments?.getString(IndoorDetailsFragment.DEVICE_ID)
            ?: run {
                goBack()
            }

        val rapSerial = arguments?.getString(ARGUMENT_KEY_INDOOR_SERIAL)
        parametersOf(this, deviceID, rapSerial)
    }
    /**
     * Resolved on first read, which happens at the reattachView call in onCreateView right after
     * binding is assigned. A read before that would fail, because binding is lateinit.
     */
    private val filterLifePresenter: FilterLifeComponentContract.Presenter by inject {
        parametersOf(binding.filterLifeCardView)
    }

    private val rapControls: RapControlsView
        get() = binding.rapControlsView

    private val filterLifeCardView: FilterLifeCardView
        get() = binding.filterLifeCardView

    /**
     * The qualified super call picks the default body declared in DialogSystemError.Listener. This
     * overload takes an option and is separate from the no-argument one near the end of the class.
     */
    override fun onSystemErrorDialogNegativeAction(negativeOption: DialogSystemError.NegativeOption) {
        super<DialogSystemError.Listener>.onSystemErrorDialogNegativeAction(negativeOption)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new binding is built on every view creation, so each lateinit view property below is
        // set again each time.
        binding = FragmentSrapIndoorDetailsBinding.inflate(inflater)
        // The presenter lives as long as the fragment, but the card view changes on each
        // recreation, so the presenter is pointed at the current card before the root is returned.
        filterLifePresenter.reattachView(binding.filterLifeCardView)
        return binding.root
    }

    /**
     * Every overridden lateinit view property is assigned before the base implementation runs, so
     * that call stays last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        layoutContent = binding.scrollView
        aqiView = binding.aqiView
        layoutRoot = binding.layoutRoot
        // apply sets the info text on the nested binding, then .root makes the inflated view the
        // newDeviceView.
        newDeviceView = binding.layoutNewRapDetails.apply {
            textViewNewDeviceInfo.text = getString(R.string.rap_new_device_info)
        }.root
        layoutHeader = binding.layoutHeader.apply {
            textViewTitle.text = getString(R.string.rap_details_title)
        }
        rapControls.attachListener(this)
        // A tap on the whole card goes to the presenter, which later answers through
        // showFilterDetails.
        filterLifeCardView.setOnClickListener {
            presenter.onTapFilterAction()
        }
        super.onViewCreated(view, savedInstanceState, context)
    }

    override fun onResume() {
        super.onResume()
        // On resume the presenter gets true, while onPause calls the same method with its default
        // argument.
        presenter.triggerScreenViewAnalyticsEvent(true)
    }

    override fun onPause() {
        // The reference is kept here. Only hideLoading sets it back to null.
        loadingModalDialog?.dismiss()
        presenter.triggerScreenViewAnalyticsEvent()
        super.onPause()
    }

    override fun onDestroyView() {
        // The filter presenter is tied to the view lifecycle, while the main presenter is disposed
        // only in onDestroy and so outlives view recreation.
        filterLifePresenter.dispose()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.dispose()
        super.onDestroy()
    }

    override fun showOnlineState() {
        super.showOnlineState()
        rapControls.setOnline(true)
        filterLifeCardView.setOnline(true)
    }

    override fun showOfflineState() {
        // Going offline also blanks the temperature readout, while going online does not restore
        // it. The presenter has to call showTemperature again.
        super.showOfflineState()
        rapControls.setOnline(false)
        filterLifeCardView.setOnline(false)
        disableTemperature()
    }

    /**
     * Fan mode, power, timer and brightness state are only passed on to the controls view; this
     * class keeps none of it.
     */
    override fun showFanMode(fanMode: Fan) = rapControls.updateFanMode(fanMode)

    override fun turnOffView() = rapControls.turnOff()
    override fun turnOnView() = rapControls.turnOn()

    /**
     * Casting requireActivity() to AppCompatActivity throws if the host activity is of another
     * type. The same holds for the other casts here.
     */
    override fun dialSupportNumber() {
        (requireActivity() as AppCompatActivity).dialNumber(getString(R.string.support_phone))
    }

    /**
     * filterLifePercentage is passed unchanged to the filter details screen created for
     * DeviceType.Indoor(IndoorDeviceType.RAP).
     */
    override fun showFilterDetails(deviceId: String, filterLifePercentage: Int) {
        transitionSlideToReplacedFragment(
            FilterDetailsViewFactory().createView(
                deviceId,
                DeviceType.Indoor(IndoorDeviceType.RAP),
                filterLifePercentage
            )
        )
    }

    /**
     * CANCEL is the negative option, and this fragment is the listener, so both buttons end up in
     * the presenter callbacks at the end of the class.
     */
    override fun showSystemError() {
        showDialogSafely(
            DialogSystemError(
                DialogSystemError.NegativeOption.CANCEL
            ), this
        )
    }

    override fun setTimer(hours: Int, minutes: Int) {
        rapControls.updateTimer(hours, minutes)
    }

    override fun resetTimer() {
        rapControls.resetTimer()
    }

    override fun setBrightness(brightness: Brightness) {
        rapControls.updateBrightness(brightness)
    }

    override fun dismissTimerDialog() {
        rapControls.dismissTimerDialog()
    }

    /**
     * The dialog is shown on the activity's fragment manager, not the child fragment manager.
     * currentTime is passed through unchanged.
     */
    override fun showTimerDialog(enableTimerOffAction: Boolean, currentTime: Pair<Int, Int>) {
        rapControls.showTimerDialog(
            (requireActivity() as AppCompatActivity).supportFragmentManager,
            enableTimerOffAction,
            currentTime
        )
    }

    override fun setAccessibilityFocusOnBrightness() {
        rapControls.setAccessibilityFocusOn(RapControlsView.Control.BRIGHTNESS)
    }

    override fun setAccessibilityFocusOnTimer() {
        rapControls.setAccessibilityFocusOn(RapControlsView.Control.TIMER)
    }

    override fun setAccessibilityFocusOnFanMode() {
        rapControls.setAccessibilityFocusOn(RapControlsView.Control.FAN)
    }

    /**
     * The percentage goes through the filter life presenter, which updates the card, instead of
     * writing to the card directly.
     */
    override fun setFilterLife(filterLifePercentage: Int) {
        filterLifePresenter.onFilterLifeReceived(filterLifePercentage)
    }

    override fun showSettingsScreen(uniqueId: String) {
        transitionSlideToReplacedFragment(
            IndoorSettingsViewFactory().createView(
                IndoorDeviceType.RAP,
                uniqueId
            )
        )
    }

    override fun showInfoScreen() {
        transitionSlideToReplacedFragment(
            LearnMoreFragment.createView(
                FaqOwner.Rap()
            )
        )
    }

    /**
     * Shown on the activity's fragment manager. The returned dialog is kept so that hideLoading
     * and onPause can dismiss it.
     */
    override fun showLoading() {
        loadingModalDialog = LoadingModalDialog.show(
            (requireActivity() as AppCompatActivity).supportFragmentManager
        )
    }

    override fun hideLoading() {
        loadingModalDialog?.dismiss()
        loadingModalDialog = null
    }

    override fun showTemperature(temperature: TemperatureResource) {
        // Each text comes from resolve(requireContext()), so this must run while the fragment is
        // attached.
        binding.layoutTemperature.apply {
            textViewTemperatureValue.text = temperature.valueText.resolve(requireContext())
            textViewTemperatureUnit.text = temperature.unitText.resolve(requireContext())
            // The value view is made visible again because disableTemperature hides it.
            textViewTemperatureValue.visible()
            // The spoken description is placed on the unit view, which is the view that keeps
            // content in both states.
            textViewTemperatureUnit.contentDescription =
                temperature.contentDescriptionText.resolve(requireContext())
        }
    }

    override fun disableTemperature() {
        binding.layoutTemperature.apply {
            // invisible rather than gone, so the unit view, now showing a dash, keeps its place in
            // the layout.
            textViewTemperatureValue.invisible()
            textViewTemperatureUnit.text = getString(R.string.details_offline_empty_dash)
            textViewTemperatureUnit.contentDescription =
                getString(R.string.aqi_offline_accessibility_not_available)
        }
    }

    /**
     * From here on, the RapControlsView callbacks map one to one onto presenter actions: a saved
     * time becomes onSaveTimerAction, and a reset becomes onSetTimerOffAction.
     */
    override fun onTurnOnOffAction(isOn: Boolean) {
        presenter.onTurnOnOffAction(isOn)
    }

    override fun onFanModeChanged(fan: Fan) {
        presenter.onFanModeAction(fan)
    }

    override fun onBrightnessChanged() {
        presenter.onBrightnessAction()
    }

    override fun onTimerAction() {
        presenter.onTimerAction()
    }

    override fun onTimerUpdated(hour: Int, minutes: Int) {
        presenter.onSaveTimerAction(hour, minutes)
    }

    override fun onTimerReset() {
        presenter.onSetTimerOffAction()
    }

    /**
     * Retry on the positive button.
     */
    override fun onSystemErrorDialogPositiveAction() {
        presenter.onTryAgain()
    }

    /**
     * The negative button asks the presenter to return to its state before the failed action.
     */
    override fun onSystemErrorDialogNegativeAction() {
        presenter.resetToStateBefore()
    }
}
