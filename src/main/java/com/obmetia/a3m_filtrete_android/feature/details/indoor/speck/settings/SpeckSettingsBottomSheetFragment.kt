package com.obmetia.a3m_filtrete_android.feature.details.indoor.speck.settings

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.details.settings.DeviceSettingsBottomSheetFragment

class SpeckSettingsBottomSheetFragment : DeviceSettingsBottomSheetFragment() {

    /**
     * Nothing in this class assigns the rename, replace or edit-timer ids, so those getters always
     * return null.
     */
    private var renameDeviceStringId: Int? = null
    override fun getRenameDeviceStringId() = renameDeviceStringId

    private var replaceDeviceStringId: Int? = null
    override fun getReplaceDeviceStringId() = replaceDeviceStringId

    private var editTimerDeviceStringId: Int? = null
    override fun getEditTimerDeviceStringId() = editTimerDeviceStringId

    /**
     * Only the remove and close ids are set.
     */
    override fun getRemoveDeviceStringId(): Int? = R.string.bottom_sheet_indoor_device_button_remove_text

    private val closeDeviceSettingsStringId: Int? =
        R.string.bottom_sheet_indoor_device_button_close_text

    override fun getCloseDeviceSettingsStringId() = closeDeviceSettingsStringId
}
