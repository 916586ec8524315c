/*
 * Shows the details screen for a PurpleAir indoor device on top of the shared indoor details
 * fragment. onViewCreated hands the binding's views to the base class's abstract fields before the
 * base setup runs. The presenter is built lazily from the fragment arguments. Resuming starts a
 * data refresh and a screen view event, and pausing ends the event and disposes the presenter. The
 * presenter calls back into the temperature, humidity, offline and navigation methods here.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.purpleair

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.databinding.FragmentPurpleairIndoorDetailsBinding
import com.obmetia.a3m_filtrete_android.databinding.LayoutDeviceDetailsHeaderBinding
import com.obmetia.a3m_filtrete_android.feature.details.indoor.IndoorDetailsFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.settings.IndoorSettingsViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.rap.ARGUMENT_KEY_INDOOR_SERIAL
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.FaqOwner
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.LearnMoreFragment
import com.obmetia.a3m_filtrete_android.shared.TemperatureResource
import com.obmetia.a3m_filtrete_android.shared.extensions.invisible
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.views.AirQualityIndexView

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class PurpleAirDetailsFragment : IndoorDetailsFragment(), PurpleAirDetailsContract.View {

    private lateinit var binding: FragmentPurpleairIndoorDetailsBinding

    override val accessibilityScreenTitle: String? = null
    override lateinit var layoutRoot: View
    override lateinit var layoutHeader: LayoutDeviceDetailsHeaderBinding
    override lateinit var aqiView: AirQualityIndexView
    override lateinit var layoutContent: View
    override lateinit var newDeviceView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPurpleairIndoorDetailsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        with(binding) {
            layoutContent = scrollView
            // Inside with(binding) a bare aqiView means the binding's view, so the fragment's own
            // field must be qualified on the left side; the same holds for layoutRoot and
            // layoutHeader.
            this@PurpleAirDetailsFragment.aqiView = aqiView
            this@PurpleAirDetailsFragment.layoutRoot = layoutRoot
            newDeviceView = layoutNewPurpleAirDetails.root
            this@PurpleAirDetailsFragment.layoutHeader = layoutHeader
            layoutHeader.textViewTitle.text = getString(R.string.indoor_details_title)
        }

        // Runs last so every lateinit field above is set before the base implementation runs;
        // reading an unset lateinit field throws UninitializedPropertyAccessException.
        super.onViewCreated(view, savedInstanceState, context)
    }

    /**
     * Koin's inject is lazy, so this block runs on the first access of presenter. It reads the
     * arguments at that moment and passes the fragment, device id and serial number as parameters.
     */
    override val presenter: PurpleAirDetailsContract.Presenter by inject {
        // When the arguments hold no device id, goBack is called while the presenter is being
        // created.
        val deviceId = arguments?.getString(IndoorDetailsFragment.DEVICE_ID) ?: run {
            goBack()
        }
        // The serial number may be null and is passed on unchanged.
        val serialNumber = arguments?.getString(ARGUMENT_KEY_INDOOR_SERIAL)
        parametersOf(this, deviceId, serialNumber)
    }

    override fun onResume() {
        super.onResume()
        presenter.startDataRefresh()
        presenter.triggerScreenViewEvent(true)
    }

    override fun onPause() {
        // Ends the screen view event and disposes the presenter before super.onPause, mirroring
        // onResume, which starts the refresh again on every return to the screen.
        presenter.triggerScreenViewEvent(false)
        presenter.dispose()
        super.onPause()
    }

    override fun showOfflineState() {
        // Beyond the shared offline state, temperature and humidity fall back to their dash
        // placeholders.
        super.showOfflineState()
        disableTemperature()
        disableHumidity()
    }

    override fun showSettingsScreen(uniqueId: String) {
        val type = IndoorDeviceType.PURPLE_AIR
        transitionSlideToReplacedFragment(
            IndoorSettingsViewFactory().createView(type, uniqueId)
        )
    }

    override fun showInfoScreen() {
        val fragment = LearnMoreFragment.createView(FaqOwner.PurpleAir)
        transitionSlideToReplacedFragment(fragment)
    }

    override fun showHumidity(value: Int) {
        binding.layoutHumidity.textViewHumidityValue.apply {
            text = getString(R.string.item_indoor_details_humidity_value, value.toString())
            // The spoken description reuses the displayed string, so both carry the value with the
            // same formatting.
            contentDescription = getString(R.string.item_indoor_details_humidity_value, value.toString())

        }
    }

    override fun disableHumidity() {
        binding.layoutHumidity.textViewHumidityValue.apply {
            text = getString(R.string.details_offline_empty_dash)
            contentDescription = getString(R.string.aqi_offline_accessibility_not_available)
        }
    }

    override fun showTemperature(temperature: TemperatureResource) {
        with(binding.layoutTemperature) {
            textViewTemperatureValue.apply {
                // Each TemperatureResource text is resolved against the current context;
                // requireContext throws IllegalStateException if the fragment is not attached.
                text = temperature.valueText.resolve(requireContext())
                // visible() undoes the invisible() call made by disableTemperature.
                visible()
            }
            textViewTemperatureUnit.apply {
                text = temperature.unitText.resolve(requireContext())
                contentDescription = temperature.contentDescriptionText.resolve(requireContext())
            }
        }
    }

    override fun disableTemperature() {
        with(binding.layoutTemperature) {
            // The value view is hidden, and only the unit view carries the dash and the
            // not-available description.
            textViewTemperatureValue.invisible()
            textViewTemperatureUnit.apply {
                text = getString(R.string.details_offline_empty_dash)
                contentDescription =  getString(R.string.aqi_offline_accessibility_not_available)
            }
        }
    }
}
