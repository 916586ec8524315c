/*
 * Creates the offline help bottom sheet with a Bundle holding an IndoorOfflineDeviceInfo built
 * from the given type, uid and name.
 */
package com.obmetia.a3m_filtrete_android.feature.details.offlinehelp

import androidx.core.os.bundleOf

import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_INFO

internal class OfflineHelperBottomSheetFactory {

    fun createView(
        indoorDeviceType: IndoorDeviceType,
        deviceUid: String,
        deviceName: String
    ): OfflineHelperBottomSheetFragment {
        return OfflineHelperBottomSheetFragment().apply {
            // The device info is stored as a Parcelable under the shared EXTRA_DEVICE_INFO key.
            arguments = bundleOf(
                EXTRA_DEVICE_INFO to
                    IndoorOfflineDeviceInfo(indoorDeviceType, deviceUid, deviceName)
            )
        }
    }

    companion object {
        const val FRAGMENT_TAG = "OfflineHelperBottomSheet"
    }
}
