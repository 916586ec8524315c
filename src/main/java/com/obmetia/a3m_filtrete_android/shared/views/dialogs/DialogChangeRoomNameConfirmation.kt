/*
 * Asks the user to confirm a room name change and routes the confirm and cancel presses to the
 * Listener. Unlike the helpers that take a target fragment, show here sets no target, so the
 * listener comes only from whatever parent registerListener receives.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogChangeRoomNameConfirmation : Dv3Dialog<DialogChangeRoomNameConfirmation.Listener>() {

    override val headerText: Int = R.string.dialog_change_room_name_header

    override val messageText: Int = R.string.dialog_change_room_name_message

    override val positiveButtonText: Int = R.string.dialog_change_room_name_positive_action

    override val negativeButtonText: Int? = R.string.dialog_change_room_name_negative_action

    override fun registerListener(parent: Any): Listener = parent as Listener

    override fun positiveButtonAction() {
        listener?.onConfirmationDialogConfirmAction()
    }

    override fun negativeButtonAction() {
        listener?.onConfirmationDialogCancelAction()
    }

    interface Listener : DialogListener {
        fun onConfirmationDialogConfirmAction()
        /**
         * Has an empty default body, so an implementer needs to override only the confirm
         * callback.
         */
        fun onConfirmationDialogCancelAction() {
            // No default action
        }
    }

    companion object {
        /**
         * Creates a fresh dialog on each call and shows it under the tag Dv3Dialog.
         */
        fun show(fragmentManager: FragmentManager) {
            val dialog = DialogChangeRoomNameConfirmation()
            dialog.show(fragmentManager, "Dv3Dialog")
        }
    }
}
