/*
 * Asks the user to confirm removing an outdoor device, with its own title, message and delete text
 * but the same cancel text and callbacks as DialogPurpleAirSettingsRemoveDevice.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogRemoveOutdoorDevice : Dv3Dialog<DialogRemoveOutdoorDevice.Listener>() {
    override val headerText: Int = R.string.dialog_remove_outdoor_device_title_text

    override val messageText: Int = R.string.dialog_remove_outdoor_device_message_text

    override val positiveButtonText: Int = R.string.dialog_remove_outdoor_button_delete_text

    override val negativeButtonText: Int? = R.string.dialog_confirm_delete_negative_action

    override val helperButtonText: Int? = null

    override fun registerListener(parent: Any): Listener = parent as Listener

    override fun positiveButtonAction() {
        listener?.onConfirmationDialogRemoveDevice()
    }

    override fun negativeButtonAction() {
        listener?.onConfirmationDialogCancel()
    }

    /**
     * A separate interface from DialogPurpleAirSettingsRemoveDevice.Listener with matching
     * methods, so a fragment implementing both gets the same call from either dialog.
     */
    interface Listener : DialogListener {
        fun onConfirmationDialogRemoveDevice()
        fun onConfirmationDialogCancel()
    }
}
