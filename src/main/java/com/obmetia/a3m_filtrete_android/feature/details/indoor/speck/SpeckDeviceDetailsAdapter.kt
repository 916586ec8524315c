/*
 * Creates and binds the indoor device detail cards, choosing the layout and holder from the view
 * type read as an IndoorDevice.State ordinal. NEW and OFFLINE cards use the base holder, which
 * sends settings, learn-more and troubleshoot taps to the presenter, builds accessibility
 * descriptions that include the card's position, and ignores every reading update. DEFAULT cards
 * use the subclass, which fills the air quality index, ultrafine, PM2.5 and temperature/humidity
 * sections through the ViewHolder contract methods. Each update checks
 * presenter.shouldAnimateIndoorChanges to decide between a fade and an immediate change.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.speck

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.shared.base.AnimatedContent
import com.obmetia.a3m_filtrete_android.shared.base.BaseIndoorDeviceAdapter
import com.obmetia.a3m_filtrete_android.shared.extensions.getColorCompat
import com.obmetia.a3m_filtrete_android.shared.extensions.disableTapAnnouncement
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.toLastUpdateText
import com.obmetia.a3m_filtrete_android.feature.details.shared.utils.getTemperatureInfo

class SpeckDeviceDetailsAdapter(
    override val presenter: SpeckDeviceDetailsAdapterContract.Presenter
) : BaseIndoorDeviceAdapter<SpeckDeviceDetailsAdapter.BaseIndoorDetailsViewHolder, SpeckDeviceDetailsAdapterContract.Presenter>() {

    /**
     * The viewType must be the ordinal of an IndoorDevice.State; a value outside that range makes
     * values()[viewType] throw before any layout is inflated. Because the when is an expression,
     * it must cover every State, so DEFAULT, NEW and OFFLINE are the full set here.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = when (IndoorDevice.State.values()[viewType]) {
        // Only DEFAULT cards get the holder that fills the reading sections. NEW and OFFLINE share
        // the base holder and differ only in the layout they inflate.
        IndoorDevice.State.DEFAULT -> IndoorDetailsViewHolder(
            parent.inflate(R.layout.layout_indoor_device_details_card),
            presenter
        )
        IndoorDevice.State.NEW -> BaseIndoorDetailsViewHolder(
            parent.inflate(R.layout.layout_new_indoor_device_details_card),
            presenter
        )
        IndoorDevice.State.OFFLINE -> BaseIndoorDetailsViewHolder(
            parent.inflate(R.layout.layout_offline_indoor_device_details_card),
            presenter
        )
    }

    /**
     * Open so that IndoorDetailsViewHolder can reuse this binding and the base's empty section
     * updates, and override the updates it can show.
     */
    open class BaseIndoorDetailsViewHolder(
        view: View,
        val presenter: SpeckDeviceDetailsAdapterContract.Presenter
    ) : BaseIndoorDeviceAdapter.BaseIndoorViewHolder(view),
        SpeckDeviceDetailsAdapterContract.ViewHolder {

        override fun bind(device: IndoorDevice, position: Int, size: Int) {
            super.bind(device, position, size)

            // The format string receives getName(device), so screen readers name the device whose
            // settings the button opens.
            view.findViewById<ImageButton>(R.id.imageButtonSettings).contentDescription = String.format(
                view.resources.getString(R.string.image_button_indoor_device_details_card_settings_description),
                getName(device)
            )

            view.findViewById<View>(R.id.textViewLearnMore).setOnClickListener { presenter.onDeviceInformationAction() }
            view.findViewById<View>(R.id.imageButtonSettings).setOnClickListener { presenter.onDeviceSettingsAction() }
            // Safe calls are used because the message views exist only in some of the inflated
            // layouts, and findViewById returns null when an id is missing. The position is
            // shifted by one, so the first card (index 0) is announced as 1 of size.
            view.findViewById<TextView>(R.id.textViewMessage)?.concatenateAnnouncePosition(position + 1, size)
            view.findViewById<TextView>(R.id.textViewOfflineMessage)?.concatenateAnnouncePosition(position + 1, size)
            // The holder passes itself, so the presenter gets the ViewHolder contract rather than
            // a raw view.
            view.findViewById<TextView>(R.id.textViewTroubleshoot)?.setOnClickListener {
                presenter.onTroubleshootAction(this)
            }

            view.disableTapAnnouncement()
        }

        /**
         * Opens the URL with an implicit ACTION_VIEW intent started from the card view's context.
         */
        override fun openExternalBrowser(url: String) {
            view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        /**
         * Appends the position announcement directly to the visible text with no separator and
         * stores the result only as the content description. The displayed text is left unchanged.
         */
        private fun TextView.concatenateAnnouncePosition(currentPosition: Int, size: Int) {
            contentDescription = "${text}${announcePositionAccessibility(currentPosition, size)}"
        }

        /**
         * For example, a title "Bedroom" and subtitle "Speck" give "Bedroom, Speck".
         */
        protected fun getName(device: IndoorDevice) = "${device.title}, ${device.subtitle}"

        /**
         * These empty overrides satisfy the ViewHolder contract, so the same update calls can
         * reach any holder the adapter creates.
         */
        override fun showEmptyPmTwoPointFiveSection(
            textColor: Int?,
            alpha: Float,
            currentPosition: Int,
            size: Int
        ) {
            // Do nothing for new and offline device details card.
        }

        override fun showEmptyUltrafineSection(
            textColor: Int?,
            alpha: Float,
            currentPosition: Int,
            size: Int
        ) {
            // Do nothing for new and offline device details card.
        }

        override fun updateAmbientSection(temperature: Float, humidity: Int) {
            // Do nothing for new and offline device details card.
        }

        override fun updatePmTwoPointFiveSection(
            status: String,
            value: Int,
            unit: String,
            textColor: Int,
            alpha: Float,
            currentPosition: Int,
            size: Int
        ) {
            // Do nothing for new and offline device details card.
        }

        override fun updateUltrafineSection(
            status: String,
            value: Int,
            unit: String,
            textColor: Int,
            alpha: Float,
            currentPosition: Int,
            size: Int
        ) {
            // Do nothing for new and offline device details card.
        }
    }

    class IndoorDetailsViewHolder(
        view: View,
        presenter: SpeckDeviceDetailsAdapterContract.Presenter
    ) : BaseIndoorDetailsViewHolder(view, presenter) {
        /**
         * Wraps the same card view and handles the air quality index section and the alpha of the
         * particle views.
         */
        private val mainCardContentViewHolder = BaseIndoorDeviceAdapter.MainCardContentViewHolder(view)
        /**
         * Set in bind and read only for the last-update part of the PM2.5 unit's content
         * description. It stays null until the first bind.
         */
        private var indoorDevice: IndoorDevice? = null

        override fun updateIndoorAirQualityIndexSection(
            status: String,
            value: Int,
            measureUnit: String,
            startColor: Int,
            endColor: Int,
            alpha: Float
        ) {
            // Forwards the animation flag so the index section follows the same fade-or-immediate
            // choice as the other sections.
            mainCardContentViewHolder.updateIndoorAirQualityIndexSection(
                status,
                value,
                measureUnit,
                startColor,
                endColor,
                alpha,
                presenter.shouldAnimateIndoorChanges
            )
        }

        override fun updateUltrafineSection(
            status: String,
            value: Int,
            unit: String,
            textColor: Int,
            alpha: Float,
            currentPosition: Int,
            size: Int
        ) {
            // The first particle section is labelled ultrafine here. The second section holds
            // PM2.5.
            view.findViewById<TextView>(R.id.textViewFirstSectionParticlesLabel).text =
                view.resources.getText(R.string.indoor_card_ultrafine_particles_text)

            updateSection(
                view.findViewById(R.id.textViewFirstSectionParticlesStatus),
                view.findViewById(R.id.textViewFirstSectionParticlesValue),
                view.findViewById(R.id.textViewFirstSectionParticlesUnit),
                textColor,
                alpha,
                status,
                value.toString(),
                unit
            )
        }

        override fun showEmptyUltrafineSection(
            textColor: Int?,
            alpha: Float,
            currentPosition: Int,
            size: Int
        ) {
            view.findViewById<TextView>(R.id.textViewFirstSectionParticlesLabel).text =
                view.resources.getText(R.string.indoor_card_ultrafine_particles_text)

            // Status, value and unit are left at their null defaults, so the status and unit are
            // blanked and the value shows the unavailable placeholder.
            updateSection(
                view.findViewById(R.id.textViewFirstSectionParticlesStatus),
                view.findViewById(R.id.textViewFirstSectionParticlesValue),
                view.findViewById(R.id.textViewFirstSectionParticlesUnit),
                textColor,
                alpha
            )
        }

        override fun updatePmTwoPointFiveSection(
            status: String,
            value: Int,
            unit: String,
            textColor: Int,
            alpha: Float,
            currentPosition: Int,
            size: Int
        ) {
            view.findViewById<TextView>(R.id.textViewSecondSectionParticlesLabel).text =
                view.resources.getText(R.string.indoor_card_two_point_five_particles_text)

            updateSection(
                view.findViewById(R.id.textViewSecondSectionParticlesStatus),
                view.findViewById(R.id.textViewSecondSectionParticlesValue),
                view.findViewById(R.id.textViewSecondSectionParticlesUnit),
                textColor,
                alpha,
                status,
                value.toString(),
                unit
            )

            // Runs after updateSection, which has already written the new unit text, so the
            // description reads the current unit and not the old one.
            updatePmTwoPointFiveContentDescription(currentPosition, size)
        }

        override fun showEmptyPmTwoPointFiveSection(
            textColor: Int?,
            alpha: Float,
            currentPosition: Int,
            size: Int
        ) {
            view.findViewById<TextView>(R.id.textViewSecondSectionParticlesLabel).text =
                view.resources.getText(R.string.indoor_card_two_point_five_particles_text)

            updateSection(
                view.findViewById(R.id.textViewSecondSectionParticlesStatus),
                view.findViewById(R.id.textViewSecondSectionParticlesValue),
                view.findViewById(R.id.textViewSecondSectionParticlesUnit),
                textColor,
                alpha
            )

            updatePmTwoPointFiveContentDescription(currentPosition, size)
        }

        override fun updateAmbientSection(temperature: Float, humidity: Int) {
            // getTemperatureInfo converts the reading into the unit the presenter reports. Only
            // the first two components are needed here; bind also uses the third.
            val (uiTemperature, uiTemperatureUnit) = view.resources.getTemperatureInfo(
                    temperature,
                    presenter.getTemperatureUnit()
            )

            if (presenter.shouldAnimateIndoorChanges) {
                // Only the two value views fade, but the lambda also updates the unit view, so the
                // unit changes at the same point as the values.
                AnimatedViews().animate(arrayOf<View>(
                    view.findViewById<TextView>(R.id.textViewTemperatureValue),
                    view.findViewById<TextView>(R.id.textViewHumidityValue)
                )) {
                    updateAmbientViews(
                        uiTemperature,
                        uiTemperatureUnit,
                        humidity
                    )
                }
            } else {
                // A fade still running would put back, at its midpoint, the values it started with.
                view.findViewById<TextView>(R.id.textViewTemperatureValue).clearAnimation()
                view.findViewById<TextView>(R.id.textViewHumidityValue).clearAnimation()
                updateAmbientViews(uiTemperature, uiTemperatureUnit, humidity)
            }
        }

        /**
         * A private concrete subclass gives this holder instances of AnimatedContent. A new one is
         * created for each animated update.
         */
        private class AnimatedViews : AnimatedContent()

        private fun updateAmbientViews(temperature: Float, temperatureUnit: String, humidity: Int) {
            /**
             * Kotlin's Float.toString always shows a decimal, so 22f is shown as "22.0" and 21.5f
             * as "21.5".
             */
            view.findViewById<TextView>(R.id.textViewTemperatureValue).text = temperature.toString()
            view.findViewById<TextView>(R.id.textViewTemperatureMeasureUnit).text = temperatureUnit
            view.findViewById<TextView>(R.id.textViewHumidityValue).text = humidity.toString()
        }

        private fun updateSection(
            textViewStatus: TextView,
            textViewValue: TextView,
            textViewUnit: TextView,
            textColor: Int?,
            alpha: Float,
            status: String? = null,
            value: String? = null,
            unit: String? = null
        ) {
            // Holds only the changes that should be timed with the fade. The unit text and content
            // description below are set directly, so they take effect at once even when the fade
            // is still running.
            fun doUpdate() {
                textViewStatus.text = status ?: ""
                textViewValue.text = value ?: view.resources.getString(R.string.unavailable_particle_count_text)
                // A null textColor, as passed by the empty sections, falls back to
                // black_75_percent.
                textViewValue.setTextColor(textColor ?: view.context.getColorCompat(R.color.black_75_percent))
            }

            if (presenter.shouldAnimateIndoorChanges) {
                AnimatedViews().animate(arrayOf<View>(textViewStatus, textViewValue)) {
                    doUpdate()
                }
            } else {
                // A fade still running would put back, at its midpoint, the values it started with.
                textViewStatus.clearAnimation()
                textViewValue.clearAnimation()
                doUpdate()
            }

            textViewUnit.text = unit ?: ""
            // With no value, the visible text and the spoken description come from two different
            // strings: the placeholder text is shown, and the unavailable description is read
            // aloud.
            textViewValue.contentDescription =
                value ?: view.resources.getString(R.string.unavailable_particle_count_description)

            // The alpha is applied to the status and value views only. The unit view keeps its
            // current alpha.
            mainCardContentViewHolder.applyAlphaToViews(alpha, textViewStatus, textViewValue)
        }

        private fun updatePmTwoPointFiveContentDescription(currentPosition: Int, size: Int) {
            val textViewSecondSectionParticlesUnit =
                view.findViewById<TextView>(R.id.textViewSecondSectionParticlesUnit)

            // Joins four parts in order: unit text, the space string, the last-update text, and
            // the position announcement. If there is no bound device or it has no lastUpload, the
            // last-update part becomes empty through orEmpty.
            textViewSecondSectionParticlesUnit.contentDescription =
                "${textViewSecondSectionParticlesUnit.text}" +
                        "${view.context.getString(R.string.space)}" +
                        "${indoorDevice?.lastUpload?.toLastUpdateText(view.resources).orEmpty()}" +
                        "${announcePositionAccessibility(currentPosition, size)}"
        }

        override fun bind(device: IndoorDevice, position: Int, size: Int) {
            // The base bind runs first and sets the settings description and the click listeners.
            // The steps below then replace parts of that with the fuller card's values.
            super.bind(device, position, size)
            indoorDevice = device
            // The third component is a string resource id for the spoken temperature, formatted
            // below with the converted value.
            val (uiTemperature, _, temperatureAccessibility) = view.resources.getTemperatureInfo(
                device.temperature,
                presenter.getTemperatureUnit()
            )

            view.findViewById<ImageButton>(R.id.imageButtonSettings).contentDescription =
                String.format(
                    view.resources.getString(R.string.image_button_indoor_device_details_card_settings_description),
                    getName(device)
                )
            view.findViewById<ConstraintLayout>(R.id.layoutTemperature).contentDescription = view.resources.getString(
                temperatureAccessibility,
                uiTemperature
            )
            view.findViewById<ConstraintLayout>(R.id.layoutHumidity).contentDescription = String.format(
                view.resources.getString(R.string.humidity_value_percentage_description),
                device.humidity
            )

            view.findViewById<ImageButton>(R.id.imageButtonSettings).setOnClickListener {
                presenter.onDeviceSettingsAction()
            }

            // setOnClickListener replaces the listener set in the base bind. On this card, the
            // learn-more tap also sends an accessibility-focus-cleared event from the tapped view.
            view.findViewById<TextView>(R.id.textViewLearnMore).setOnClickListener {
                presenter.onDeviceInformationAction()
                it.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED)
            }

            // Called again after the listeners above are replaced, as the last step of bind, just
            // as in the base bind.
            view.disableTapAnnouncement()
        }
    }
}
