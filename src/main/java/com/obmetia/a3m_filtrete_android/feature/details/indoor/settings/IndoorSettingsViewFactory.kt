/*
 * Builds the settings fragment for an indoor device type and stores the device id under
 * ARGUMENT_KEY_INDOOR_SERIAL. PURPLE_AIR gets the PurpleAir fragment, and every other type falls
 * back to the Rap fragment.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.settings

import android.os.Bundle

import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.feature.details.indoor.purpleair.settings.PurpleAirSettingsFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.settings.RapSettingsFragment
import com.obmetia.a3m_filtrete_android.feature.details.rap.ARGUMENT_KEY_INDOOR_SERIAL

class IndoorSettingsViewFactory {

    /**
     * Each call creates a new fragment. The id goes into the arguments Bundle, so Android restores
     * it when the fragment is recreated.
     */
    fun createView(deviceType: IndoorDeviceType, uniqueId: String): IndoorSettingsFragment = when (deviceType) {
        IndoorDeviceType.PURPLE_AIR -> PurpleAirSettingsFragment().apply {
            arguments = Bundle().apply { putString(ARGUMENT_KEY_INDOOR_SERIAL, uniqueId) }
        }
        else -> RapSettingsFragment().apply { // Uses the Rap Settings as a "default" fragment.
            arguments = Bundle().apply { putString(ARGUMENT_KEY_INDOOR_SERIAL, uniqueId) }
        }
    }
}
