/*
 * Supplies the string IDs for the shared device settings bottom sheet. Rename uses the
 * edit-room-name text and close has its own text, while replace, remove and timer are given null;
 * close is the only non-nullable ID.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.settings.dialog

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.details.settings.DeviceSettingsBottomSheetFragment

class MoreOptionsBottomSheetFragment : DeviceSettingsBottomSheetFragment() {

    override val renameDeviceStringId: Int? = R.string.bottom_sheet_indoor_device_button_edit_room_name_text
    override val replaceDeviceStringId: Int? = null
    override val removeDeviceStringId: Int? = null
    override val editTimerDeviceStringId: Int? = null
    override val closeDeviceSettingsStringId: Int = R.string.bottom_sheet_indoor_device_button_close_text
}
