/*
 * Builds the dialog shown after a Speck device removal fails, reusing the removal title with an
 * error message. Its positive try-again button repeats the request through removeDeviceListener's
 * onRemoveDevice when a listener is set, and its negative button calls the base close().
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.speck.settings.remove

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.details.settings.remove.BaseRemoveDeviceDialogFragment

class RemoveSpeckDeviceErrorDialogFragment : BaseRemoveDeviceDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity(), R.style.DialogBlueTheme)
                .setTitle(R.string.dialog_remove_indoor_device_title_text)
                .setMessage(R.string.dialog_remove_indoor_device_error_message_text)
                .setPositiveButton(R.string.dialog_remove_indoor_button_try_again_text) { _, _ ->
                    removeDeviceListener?.onRemoveDevice()
                }
                .setNegativeButton(R.string.dialog_cancel_button) { _, _ ->
                    close()
                }
                .create()
    }
}
