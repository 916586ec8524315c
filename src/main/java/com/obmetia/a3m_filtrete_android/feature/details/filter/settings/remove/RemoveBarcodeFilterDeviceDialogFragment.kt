/*
 * Builds the confirmation dialog, styled with DialogBlueTheme, for removing a barcode filter
 * device; it differs from the other remove dialogs only in its message text.
 */
package com.obmetia.a3m_filtrete_android.feature.details.filter.settings.remove

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.details.settings.remove.BaseRemoveDeviceDialogFragment

class RemoveBarcodeFilterDeviceDialogFragment : BaseRemoveDeviceDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireActivity throws if the fragment is not attached. Confirming forwards to
        // removeDeviceListener and does nothing when no listener is set; cancelling calls the base
        // close().
        return AlertDialog.Builder(requireActivity(), R.style.DialogBlueTheme)
            .setTitle(R.string.dialog_remove_filter_device_title_text)
            .setMessage(R.string.dialog_remove_barcode_filter_device_message_text)
            .setPositiveButton(R.string.dialog_remove_filter_button_delete_text) { _, _ ->
                removeDeviceListener?.onRemoveDevice()
            }
            .setNegativeButton(R.string.dialog_cancel_button) { _, _ ->
                close()
            }
            .create()
    }
}
