/*
 * Configures the device settings bottom sheet for barcode filters. It supplies the string
 * resources for the rename, replace, edit-timer, remove and close entries. Once the base view is
 * built, it sets the edit-timer button's visibility from a boolean fragment argument.
 */
package com.obmetia.a3m_filtrete_android.feature.details.filter.settings

import android.os.Bundle
import android.view.View
import android.widget.Button

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.details.settings.DeviceSettingsBottomSheetFragment
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible

class BarcodeFilterSettingsBottomSheetFragment : DeviceSettingsBottomSheetFragment() {

    override val renameDeviceStringId = R.string.bottom_sheet_filter_device_button_rename_text
    override val replaceDeviceStringId = R.string.filter_details_replace_filter
    override val editTimerDeviceStringId = R.string.bottom_sheet_filter_device_button_edit_timer_text
    override val removeDeviceStringId = R.string.bottom_sheet_filter_device_button_remove_text
    override val closeDeviceSettingsStringId: Int? = R.string.btn_close

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.buttonEditTimerDevice)
            .setVisible(arguments?.getBoolean(BUNDLE_SHOW_EDIT_TIMER_BUTTON, true) ?: true)
    }

    companion object {
        const val BUNDLE_SHOW_EDIT_TIMER_BUTTON = "bundle_barcode_filter_show_edit_timer_button"
    }
}
