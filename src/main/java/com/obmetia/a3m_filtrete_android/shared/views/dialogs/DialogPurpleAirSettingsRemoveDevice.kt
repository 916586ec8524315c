/*
 * Asks the user to confirm removing a PurpleAir device and reports the answer to a Listener:
 * confirming calls onConfirmationDialogRemoveDevice, declining calls onConfirmationDialogCancel.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogPurpleAirSettingsRemoveDevice : Dv3Dialog<DialogPurpleAirSettingsRemoveDevice.Listener>() {
    override val headerText: Int = R.string.purple_air_remove_device_confirmation_header

    override val messageText: Int = R.string.purple_air_remove_device_confirmation_message

    override val positiveButtonText: Int = R.string.dialog_confirm_delete_positive_action

    override val negativeButtonText: Int? = R.string.dialog_confirm_delete_negative_action

    /**
     * Null helper text; unlike the three-button error dialogs, no helperButtonAction is overridden
     * here.
     */
    override val helperButtonText: Int? = null

    /**
     * The cast throws ClassCastException when the parent does not implement Listener.
     */
    override fun registerListener(parent: Any): Listener = parent as Listener

    override fun positiveButtonAction() {
        listener?.onConfirmationDialogRemoveDevice()
    }

    override fun negativeButtonAction() {
        listener?.onConfirmationDialogCancel()
    }

    interface Listener : DialogListener {
        fun onConfirmationDialogRemoveDevice()
        fun onConfirmationDialogCancel()
    }
}
