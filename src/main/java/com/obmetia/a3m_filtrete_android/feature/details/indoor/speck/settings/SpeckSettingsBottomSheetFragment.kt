/*
 * Configures the shared device settings bottom sheet for Speck devices by overriding its label
 * resource ids: rename, replace and edit timer get null, while remove and close get string
 * resources.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.speck.settings

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.details.settings.DeviceSettingsBottomSheetFragment

class SpeckSettingsBottomSheetFragment : DeviceSettingsBottomSheetFragment() {

    override val renameDeviceStringId: Int? = null

    override val replaceDeviceStringId: Int? = null

    override val editTimerDeviceStringId: Int? = null

    override val removeDeviceStringId: Int? = R.string.bottom_sheet_indoor_device_button_remove_text

    override val closeDeviceSettingsStringId: Int? =
        R.string.bottom_sheet_indoor_device_button_close_text
}
