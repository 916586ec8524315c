/*
 * Configures the device settings bottom sheet for smart filters, using the same rename, replace,
 * remove and close strings as the barcode variant.
 */
package com.obmetia.a3m_filtrete_android.feature.details.filter.settings

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.details.settings.DeviceSettingsBottomSheetFragment

class SmartFilterSettingsBottomSheetFragment : DeviceSettingsBottomSheetFragment() {

    override val renameDeviceStringId = R.string.bottom_sheet_filter_device_button_rename_text
    override val replaceDeviceStringId = R.string.filter_details_replace_filter
    /**
     * Null here, whereas the barcode variant supplies an edit-timer string; the base sheet decides
     * how a null id is treated.
     */
    override val editTimerDeviceStringId: Int? = null
    override val removeDeviceStringId = R.string.bottom_sheet_filter_device_button_remove_text
    override val closeDeviceSettingsStringId: Int? = R.string.btn_close
}
