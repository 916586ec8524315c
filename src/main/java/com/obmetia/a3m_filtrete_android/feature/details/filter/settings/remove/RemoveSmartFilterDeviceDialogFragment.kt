/*
 * Builds the confirmation dialog, styled with DialogBlueTheme, for removing a smart filter device;
 * only the message string sets it apart from the sibling remove dialogs.
 */
package com.obmetia.a3m_filtrete_android.feature.details.filter.settings.remove

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.details.settings.remove.BaseRemoveDeviceDialogFragment

class RemoveSmartFilterDeviceDialogFragment : BaseRemoveDeviceDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Building the dialog needs an attached activity, since requireActivity throws otherwise.
        // Removal happens only if a listener is registered; cancel calls close() from the base
        // fragment.
        return AlertDialog.Builder(requireActivity(), R.style.DialogBlueTheme)
            .setTitle(R.string.dialog_remove_filter_device_title_text)
            .setMessage(R.string.dialog_remove_smart_filter_device_message_text)
            .setPositiveButton(R.string.dialog_remove_filter_button_delete_text) { _, _ ->
                removeDeviceListener?.onRemoveDevice()
            }
            .setNegativeButton(R.string.dialog_cancel_button) { _, _ ->
                close()
            }
            .create()
    }
}
