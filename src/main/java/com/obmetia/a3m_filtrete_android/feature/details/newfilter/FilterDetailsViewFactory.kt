/*
 * Creates a FilterDetailsFragment and puts the device id, device type and initial filter life into
 * its arguments, under the keys the fragment reads lazily; filterLife defaults to 0 when not
 * given.
 */
package com.obmetia.a3m_filtrete_android.feature.details.newfilter

import androidx.core.os.bundleOf
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_DETAILS_DEVICE_ID
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_DETAILS_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_DETAILS_FILTER_LIFE
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType

class FilterDetailsViewFactory {
    fun createView(deviceId: String, deviceType: DeviceType, filterLife: Int = 0): FilterDetailsFragment {
        return FilterDetailsFragment().apply {
            arguments = bundleOf(
                    EXTRA_FILTER_DETAILS_DEVICE_ID to deviceId,
                    EXTRA_FILTER_DETAILS_DEVICE_TYPE to deviceType,
                    EXTRA_FILTER_DETAILS_FILTER_LIFE to filterLife
            )
        }
    }
}
