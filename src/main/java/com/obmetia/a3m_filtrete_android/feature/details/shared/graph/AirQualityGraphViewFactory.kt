/*
 * Builds the graph screen for one indoor or outdoor device. Each overload copies the device into a
 * GraphDevice, puts it in the arguments Bundle of a new AirQualityGraphFragment together with the
 * pollutant to show first, and returns the fragment. When lastUpload is missing, the current time
 * is used instead. An outdoor device with neither an id nor coordinates gets a DialogSystemError
 * fragment in place of a graph.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.graph

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError
import java.util.Date

class AirQualityGraphViewFactory() {

    fun createView(
        device: IndoorDevice,
        color: Int,
        pollutantList: List<Pollutant>,
        pollutant: Pollutant,
    ): Fragment {
        // For indoor devices the id always comes from deviceId, and installDate is passed through
        // unchanged.
        val graphDevice = GraphDevice(
            id = GraphDeviceId.Id(device.deviceId),
            title = device.roomName,
            apiRequestTimeLimit = device.lastUpload ?: Date(),
            color = color,
            type = DeviceType.Indoor(device.deviceType),
            supportedPollutants = pollutantList,
            installDate = device.installDate,
        )

        val graphFragment = AirQualityGraphFragment()
        // Both values must be of types that bundleOf accepts, or bundleOf throws at runtime.
        val extras = bundleOf(
            AirQualityGraphFragment.ARGUMENT_GRAPH_DEVICE to graphDevice,
            AirQualityGraphFragment.EXTRA_POLLUTANT to pollutant,
        )
        graphFragment.arguments = extras

        return graphFragment
    }

    fun createView(
        device: OutdoorDevice,
        color: Int,
        pollutantList: List<Pollutant>,
        pollutant: Pollutant,
    ): Fragment {
        // deviceId wins over coordinates when both are set. If both are null, the return inside
        // the when exits createView early with an error dialog, so callers still receive a
        // Fragment.
        val id = when {
            device.deviceId != null -> GraphDeviceId.Id(device.deviceId)
            device.coordinates != null -> GraphDeviceId.Coordinates(device.coordinates)
            else -> return DialogSystemError(DialogSystemError.NegativeOption.NONE)
        }

        // Outdoor devices carry no install date and use the Outdoor type without a wrapped device
        // type.
        val graphDevice = GraphDevice(
            id = id,
            title = device.title,
            apiRequestTimeLimit = device.lastUpload ?: Date(),
            color = color,
            type = DeviceType.Outdoor,
            supportedPollutants = pollutantList,
            installDate = null,
        )

        val graphFragment = AirQualityGraphFragment()
        val extras = bundleOf(
            AirQualityGraphFragment.ARGUMENT_GRAPH_DEVICE to graphDevice,
            AirQualityGraphFragment.EXTRA_POLLUTANT to pollutant,
        )
        graphFragment.arguments = extras

        return graphFragment
    }
}
