/*
 * Supplies the outdoor device settings sheet's labels to the shared settings sheet, keeping only
 * the remove and close texts.
 */
package com.obmetia.a3m_filtrete_android.feature.details.outdoor.settings

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.details.settings.DeviceSettingsBottomSheetFragment

class OutdoorSettingsBottomSheetFragment : DeviceSettingsBottomSheetFragment() {
    /**
     * Rename, replace and edit-timer labels are null here, which the base class's nullable type
     * allows.
     */
    override val renameDeviceStringId: Int? = null
    override val replaceDeviceStringId: Int? = null
    override val editTimerDeviceStringId: Int? = null
    override val removeDeviceStringId: Int = R.string.bottom_sheet_outdoor_device_button_remove_text
    override val closeDeviceSettingsStringId: Int = R.string.bottom_sheet_outdoor_device_button_close_text
}
