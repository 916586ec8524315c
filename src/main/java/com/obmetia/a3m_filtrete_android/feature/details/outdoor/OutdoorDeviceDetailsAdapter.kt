/*
 * Builds the detail cards for outdoor devices, choosing one of three layouts from the device State
 * carried in the view type. BaseOutdoorDetailsViewHolder binds every card: it wires the settings
 * and learn-more actions to the presenter and adds accessibility descriptions that include the
 * card's position. OutdoorDetailsViewHolder fills DEFAULT cards with temperature, humidity, chart
 * and particle sections, delegating the air-quality index and chart to MainCardContentViewHolder.
 * The holders share two adapter fields: context, which onCreateViewHolder captures before any
 * bind, and outdoorDevice, the last device bound, which the particle updates read for its upload
 * time.
 */
package com.obmetia.a3m_filtrete_android.feature.details.outdoor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferencesImpl
import com.obmetia.a3m_filtrete_android.feature.details.shared.chart.ChartConfigFactory
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice.State
import com.obmetia.a3m_filtrete_android.shared.base.BaseOutdoorDeviceAdapter
import com.obmetia.a3m_filtrete_android.shared.extensions.disableTapAnnouncement
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.toLastUpdateText
import com.obmetia.a3m_filtrete_android.feature.details.shared.utils.getTemperatureInfo

class OutdoorDeviceDetailsAdapter(
    private val chartConfigFactory: ChartConfigFactory,
    override val presenter: OutdoorDeviceDetailsAdapterContract.Presenter
) : BaseOutdoorDeviceAdapter<OutdoorDeviceDetailsAdapter.BaseOutdoorDetailsViewHolder, OutdoorDeviceDetailsAdapterContract.Presenter>() {

    /**
     * Shared by every holder and overwritten on each bind, so the particle section methods read
     * the upload time of whichever device was bound most recently.
     */
    private var outdoorDevice: OutdoorDevice? = null
    /**
     * Lazy because it needs context, which is only assigned in onCreateViewHolder; reading it
     * before the first holder is created throws UninitializedPropertyAccessException.
     */
    private val userPreferences by lazy { UserPreferencesImpl(context) }
    /**
     * Assigned from the parent on every onCreateViewHolder call, so it is the context of the last
     * parent that created a holder.
     */
    private lateinit var context: Context

    /**
     * Only DEFAULT devices get the full OutdoorDetailsViewHolder; OFFLINE and INVALID use the base
     * holder with their own layouts, so their particle callbacks do nothing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseOutdoorDetailsViewHolder {
        context = parent.context

        // viewType is read as an index into State.values(), so view type 1 means the second
        // declared state; a value outside that range throws ArrayIndexOutOfBoundsException.
        val viewHolder: BaseOutdoorDetailsViewHolder = when (State.values()[viewType]) {
            State.DEFAULT -> {
                OutdoorDetailsViewHolder(
                    parent.inflate(R.layout.layout_outdoor_device_details_card)
                )
            }
            State.OFFLINE -> {
                BaseOutdoorDetailsViewHolder(
                    parent.inflate(R.layout.layout_offline_outdoor_device_details_card)

                )
            }
            State.INVALID -> {
                BaseOutdoorDetailsViewHolder(
                    parent.inflate(R.layout.layout_invalid_outdoor_device_details_card)

                )
            }
        }

        return viewHolder
    }

    open inner class BaseOutdoorDetailsViewHolder(
        view: View
    ) : BaseOutdoorViewHolder(view), OutdoorDeviceDetailsAdapterContract.ViewHolder {
        /**
         * Calls the base bind first, then records the device so later section updates can read its
         * lastUpload.
         */
        override fun bind(device: OutdoorDevice, position: Int, size: Int) {
            super.bind(device, position, devices.size)
            outdoorDevice = device
            // Hides the particle group on DEFAULT cards; it stays hidden unless other code shows
            // it again.
            if (device.state == State.DEFAULT) {
                view.findViewById<Group>(R.id.groupParticles).visibility = View.GONE
            }

            if (device.state == State.INVALID) {
                // Only INVALID layouts contain this message view, which is why the lookup sits
                // behind the state check.
                view.findViewById<TextView>(R.id.textViewInvalidStationMessage).text = getInvalidOutdoorOutsideSearchLimitMessage(device)
            }

            val btnSettings = view.findViewById<View>(com.mmm.filtrete.R.id.imageButtonSettings)

            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // for the current-location card.
            if (device.isCurrentLocation) {
                btnSettings.visibility = View.INVISIBLE
            } else {
                btnSettings.visibility = View.VISIBLE
                btnSettings.setOnClickListener {
                    presenter.onDeviceSettingsAction()
                }
            }

            view.findViewById<View>(com.mmm.filtrete.R.id.textViewLearnMore).setOnClickListener {
                presenter.onDeviceInformationAction()
            }

            // Runs only for OFFLINE and INVALID cards; the DEFAULT subclass builds its own
            // descriptions inside the particle section updates. Safe calls skip views that a
            // layout does not contain.
            if (this !is OutdoorDetailsViewHolder) {
                // The description joins the unit text, a space and the last-update text; with no
                // upload time the last part is empty.
                view.findViewById<TextView>(R.id.textViewSecondSectionParticlesUnit)?.
                contentDescription = view.findViewById<TextView>(R.id.textViewSecondSectionParticlesUnit)?.text.toString() + view.context.getString(R.string.space) + (outdoorDevice?.lastUpload?.toLastUpdateText(view.resources) ?: "")


                // Positions are announced one-based: the item at position 0 in a list of 3 is
                // announced as 1 of 3. Each call does nothing when that layout lacks the view.
                concatenateAnnouncePosition(
                    view.findViewById(R.id.textViewOfflineMessage),
                    position + 1,
                    devices.size
                )
                concatenateAnnouncePosition(
                    view.findViewById(R.id.textViewInvalidStationMessage),
                    position + 1,
                    devices.size
                )
            }

            view.disableTapAnnouncement()
        }

        /**
         * Empty here because offline and invalid cards have no particle sections;
         * OutdoorDetailsViewHolder overrides all four.
         */
        override fun updatePmTwoPointFiveSection(status: String, value: Int, unit: String, textColor: Int, alpha: Float, position: Int) {}

        override fun updatePmTenSection(status: String, value: Int, unit: String, textColor: Int, alpha: Float, position: Int) {}

        override fun showEmptyPmTenSection(textColor: Int, alpha: Float, position: Int) {}

        override fun showEmptyPmTwoPointFiveSection(textColor: Int, alpha: Float, position: Int) {}

        /**
         * Replaces the content description with the current text plus the position announcement,
         * so text set earlier in bind is included. A null view is skipped.
         */
        private fun concatenateAnnouncePosition(textView: TextView?, position: Int, size: Int) {
            textView?.let {
                it.contentDescription = it.text.toString() +
                        announcePositionAccessibility(position, size)
            }
        }
    }

    /**
     * Holder for DEFAULT devices. Its section methods write into the card's first section for
     * PM2.5 and its second for PM10.
     */
    inner class OutdoorDetailsViewHolder(view: View) : BaseOutdoorDetailsViewHolder(view) {

        private val mainCardContentViewHolder = MainCardContentViewHolder(view)

        override fun updateOutdoorAirQualityIndexSection(
            status: String,
            value: Int,
            measureUnit: String,
            startColor: Int,
            endColor: Int,
            alpha: Float
        ) {
            // Forwards to the main card content along with the presenter's animation flag, which
            // is read at each call.
            mainCardContentViewHolder.updateOutdoorAirQualityIndexSection(
                status,
                value,
                measureUnit,
                startColor,
                alpha,
                presenter.shouldAnimateOutdoorChanges
            )
        }

        /**
         * Writes the PM2.5 label into the first section, then fills status, value and unit through
         * updateSection using the value's decimal text.
         */
        override fun updatePmTwoPointFiveSection(status: String, value: Int, unit: String, textColor: Int, alpha: Float, position: Int) {
            view.findViewById<TextView>(R.id.textViewFirstSectionParticlesLabel).text =
                view.resources.getText(R.string.outdoor_card_two_point_five_particles_text)

            val textViewFirstSectionParticlesStatus = view.findViewById<TextView>(R.id.textViewFirstSectionParticlesStatus)
            val textViewFirstSectionParticlesValue = view.findViewById<TextView>(R.id.textViewFirstSectionParticlesValue)
            val textViewFirstSectionParticlesUnit = view.findViewById<TextView>(R.id.textViewFirstSectionParticlesUnit)

            updateSection(
                textViewFirstSectionParticlesStatus,
                textViewFirstSectionParticlesValue,
                textViewFirstSectionParticlesUnit,
                textColor,
                alpha,
                status,
                value.toString(),
                unit
            )
        }

        override fun updatePmTenSection(status: String, value: Int, unit: String, textColor: Int, alpha: Float, position: Int) {
            view.findViewById<TextView>(R.id.textViewSecondSectionParticlesLabel).text =
                view.resources.getText(R.string.outdoor_card_ten_particles_text)

            val textViewSecondSectionParticlesStatus = view.findViewById<TextView>(R.id.textViewSecondSectionParticlesStatus)
            val textViewSecondSectionParticlesValue = view.findViewById<TextView>(R.id.textViewSecondSectionParticlesValue)
            val textViewSecondSectionParticlesUnit = view.findViewById<TextView>(R.id.textViewSecondSectionParticlesUnit)

            updateSection(
                textViewSecondSectionParticlesStatus,
                textViewSecondSectionParticlesValue,
                textViewSecondSectionParticlesUnit,
                textColor,
                alpha,
                status,
                value.toString(),
                unit
            )

            // Overwrites the unit's description with its text, a space, the last-update text and
            // the one-based position. It must come after updateSection so the freshly written unit
            // text is used.
            view.findViewById<TextView>(R.id.textViewSecondSectionParticlesUnit).contentDescription =
                view.findViewById<TextView>(R.id.textViewSecondSectionParticlesUnit).text.toString() +
                        view.context.getString(R.string.space) + (outdoorDevice?.lastUpload?.toLastUpdateText(view.resources) ?: "") +
                        announcePositionAccessibility(position + 1, devices.size)
        }

        /**
         * Leaves status, value and unit null in updateSection, so status and unit are cleared and
         * the value shows the unavailable text and description.
         */
        override fun showEmptyPmTwoPointFiveSection(textColor: Int, alpha: Float, position: Int) {
            val textViewFirstSectionParticlesStatus = view.findViewById<TextView>(R.id.textViewFirstSectionParticlesStatus)
            val textViewFirstSectionParticlesValue = view.findViewById<TextView>(R.id.textViewFirstSectionParticlesValue)
            val textViewFirstSectionParticlesUnit = view.findViewById<TextView>(R.id.textViewFirstSectionParticlesUnit)

            updateSection(
                textViewFirstSectionParticlesStatus,
                textViewFirstSectionParticlesValue,
                textViewFirstSectionParticlesUnit,
                textColor,
                alpha
            )
        }

        override fun showEmptyPmTenSection(textColor: Int, alpha: Float, position: Int) {
            val textViewSecondSectionParticlesStatus = view.findViewById<TextView>(R.id.textViewSecondSectionParticlesStatus)
            val textViewSecondSectionParticlesValue = view.findViewById<TextView>(R.id.textViewSecondSectionParticlesValue)
            val textViewSecondSectionParticlesUnit = view.findViewById<TextView>(R.id.textViewSecondSectionParticlesUnit)

            updateSection(
                textViewSecondSectionParticlesStatus,
                textViewSecondSectionParticlesValue,
                textViewSecondSectionParticlesUnit,
                textColor,
                alpha
            )

            // In the empty case the time and position are put on the value view's description
            // rather than the unit's, replacing the unavailable description that updateSection
            // just set.
            view.findViewById<TextView>(R.id.textViewSecondSectionParticlesValue).contentDescription =
                view.findViewById<TextView>(R.id.textViewSecondSectionParticlesValue).text.toString() +
                        view.context.getString(R.string.space) + (outdoorDevice?.lastUpload?.toLastUpdateText(view.resources) ?: "") +
                        announcePositionAccessibility(position + 1, devices.size)
        }

        /**
         * Null arguments choose the empty look. Value 12 sets text and description to "12"; null
         * sets the text to unavailable_particle_count_text and the description to
         * unavailable_particle_count_description. Alpha is applied only to status and value, not
         * to the unit.
         */
        private fun updateSection(
            textViewStatus: TextView,
            textViewValue: TextView,
            textViewUnit: TextView,
            textColor: Int,
            alpha: Float,
            status: String? = null,
            value: String? = null,
            unit: String? = null
        ) {
            textViewStatus.text = status ?: ""
            textViewValue.text = value ?: view.resources.getString(R.string.unavailable_particle_count_text)
            textViewValue.contentDescription = value ?: view.resources.getString(R.string.unavailable_particle_count_description)
            textViewUnit.text = unit ?: ""
            textViewValue.setTextColor(textColor)
            mainCardContentViewHolder.applyAlphaToViews(alpha, textViewStatus, textViewValue)
        }

        /**
         * The base bind runs first, wiring actions and hiding the particle group because this
         * holder only serves DEFAULT devices, then the weather values and chart are filled in.
         */
        override fun bind(device: OutdoorDevice, position: Int, size: Int) {
            super.bind(device, position, devices.size)

            // Converts the temperature to the user's preferred unit and returns a triple: the
            // number, the unit label, and a string resource id that formats the number for
            // accessibility.
            val temperatureInfo = view.resources.getTemperatureInfo(
                device.temperature,
                userPreferences.temperatureUnit
            )

            view.findViewById<TextView>(R.id.textViewTemperatureValue).text = temperatureInfo.first.toString()
            view.findViewById<TextView>(R.id.textViewTemperatureMeasureUnit).text = temperatureInfo.second
            view.findViewById<TextView>(R.id.textViewHumidityValue).text = device.humidity.toString()

            // Groups temperature into one spoken description by formatting the triple's resource
            // id with its number.
            view.findViewById<ConstraintLayout>(R.id.layoutTemperature).contentDescription = view.resources.getString(temperatureInfo.third, temperatureInfo.first)

            view.findViewById<ConstraintLayout>(R.id.layoutHumidity).contentDescription = view.resources.getString(R.string.humidity_value_percentage_description, device.humidity)

            // The chart is rebuilt from the device using the injected chartConfigFactory on every
            // bind.
            mainCardContentViewHolder.updateChart(device, chartConfigFactory)

            // Called again after this holder's own descriptions are set, since the base bind
            // already ran it before these views were filled.
            view.disableTapAnnouncement()
        }
    }
}
