/*
 * Builds the confirmation dialog for removing an outdoor device, on top of the shared
 * remove-dialog base.
 */
package com.obmetia.a3m_filtrete_android.feature.details.outdoor.settings.remove

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.details.settings.remove.BaseRemoveDeviceDialogFragment

class RemoveOutdoorDeviceDialogFragment : BaseRemoveDeviceDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Delete forwards to the base class's removeDeviceListener and does nothing if none is
        // set, while Cancel calls the base close(). The dialog uses the blue dialog theme.
        return AlertDialog.Builder(requireActivity(), R.style.DialogBlueTheme)
            .setTitle(R.string.dialog_remove_outdoor_device_title_text)
            .setMessage(R.string.dialog_remove_outdoor_device_message_text)
            .setPositiveButton(R.string.dialog_remove_outdoor_button_delete_text) { _, _ -> removeDeviceListener?.onRemoveDevice() }
            .setNegativeButton(R.string.dialog_cancel_button) { _, _ -> close() }
            .create()
    }
}
