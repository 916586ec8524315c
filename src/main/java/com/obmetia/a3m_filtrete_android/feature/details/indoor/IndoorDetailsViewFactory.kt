/*
 * Builds the details fragment for an indoor device and fills its arguments Bundle. The position
 * and deep-link overloads go through setupBundle taking a DeviceType, which picks the fragment
 * from that type. The overloads that take a type string build a bundle with the device id, the
 * sensor id and an optional position, then choose the fragment by matching the device type name.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.feature.details.indoor.purpleair.PurpleAirDetailsFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.RapDetailsFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.speck.SpeckDetailsFragment
import com.obmetia.a3m_filtrete_android.feature.details.rap.ARGUMENT_KEY_INDOOR_SERIAL
import com.obmetia.a3m_filtrete_android.feature.details.shared.base.DetailsFragment
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType

class IndoorDetailsViewFactory {
    /**
     * With a null DeviceType this always yields a SpeckDetailsFragment that carries only the
     * selected position.
     */
    fun createView(selectedDevicePosition: Int): Fragment = createFragment(selectedDevicePosition, null, null)

    /**
     * The position is fixed at 0; it is stored only when deviceType is not DeviceType.Indoor.
     */
    fun createView(deepLinkDeviceId: String, deviceType: DeviceType): Fragment = createFragment(0, deepLinkDeviceId, deviceType)

    fun createView(type: String, deviceId: String, sensorId: String): Fragment = createFragment(type, deviceId, sensorId, null)

    fun createView(type: String, position: Int, deviceId: String, sensorId: String): Fragment =
        createFragment(type, deviceId, sensorId, position)

    private fun createFragment(type: String, deviceId: String, sensorId: String?, position: Int?): Fragment = setupBundle(deviceId, sensorId, position).let {
        // A type that matches neither SPECK nor RAP falls back to PurpleAirDetailsFragment.
        when (type) {
            IndoorDeviceType.SPECK.deviceName -> SpeckDetailsFragment()
            IndoorDeviceType.RAP.deviceName -> RapDetailsFragment()
            else -> PurpleAirDetailsFragment()
        }.apply {
            arguments = it
        }
    }

    private fun createFragment(selectedDevicePosition: Int, deepLinkDeviceId: String?, deviceType: DeviceType?) =
        setupBundle(deepLinkDeviceId, deviceType, selectedDevicePosition)

    /**
     * Despite its name, this returns the configured fragment rather than the Bundle.
     */
    private fun setupBundle(deepLinkDeviceId: String?, deviceType: DeviceType?, selectedDevicePosition: Int): Fragment =
        Bundle().let { bundle ->
            when (deviceType) {
                is DeviceType.Indoor -> {
                    // For indoor types only the device id is stored; selectedDevicePosition is
                    // ignored here.
                    bundle.putString(IndoorDetailsFragment.DEVICE_ID, deepLinkDeviceId)
                    (if (deviceType.isPurpleair) PurpleAirDetailsFragment() else RapDetailsFragment()).apply {
                        arguments = bundle
                    }
                }
                else -> {
                    // The deep-link key is left out when there is no id, so the fragment can tell
                    // the position-only case apart.
                    if (deepLinkDeviceId != null) {
                        bundle.putString(DetailsFragment.ARGUMENT_KEY_EXTRA_DEEP_LINK_DEVICE_ID, deepLinkDeviceId)
                    }
                    bundle.putInt(DetailsFragment.ARGUMENT_KEY_SELECTED_DEVICE_POSITION, selectedDevicePosition)
                    SpeckDetailsFragment().apply {
                        arguments = bundle
                    }
                }
            }
        }

    private fun setupBundle(deviceId: String, sensorId: String?, position: Int?) = Bundle().let {
        // The position is stored only when given, while the sensor id is stored even when it is
        // null.
        position?.let { position -> it.putInt(DetailsFragment.ARGUMENT_KEY_SELECTED_DEVICE_POSITION, position) }
        it.putString(IndoorDetailsFragment.DEVICE_ID, deviceId)
        it.putString(ARGUMENT_KEY_INDOOR_SERIAL, sensorId)
        it
    }
}
