/*
 * Confirmation dialog shown before leaving setup, opened through the companion show() and
 * reporting the user's choice to a Listener. Confirming calls
 * onExitConfirmationDialogConfirmExitAction; cancelling calls
 * onExitConfirmationDialogCancelAction, which has an empty default body, so implementers need not
 * override it.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogExitConfirmation : Dv3Dialog<DialogExitConfirmation.Listener>() {

    interface Listener : DialogListener {
        fun onExitConfirmationDialogConfirmExitAction()
        fun onExitConfirmationDialogCancelAction() {}
    }

    companion object {
        /**
         * Does nothing when fragmentManager is null; parentFragment may be null and is passed
         * through as the target fragment with request code 0.
         */
        fun show(parentFragment: Fragment?, fragmentManager: FragmentManager?) {

            fragmentManager?.let {
                val dialog = DialogExitConfirmation()
                dialog.setTargetFragment(parentFragment, 0)
                // Every show() helper in these dialogs uses this same "Dv3Dialog" tag.
                dialog.show(it, "Dv3Dialog")
            }
        }
    }

    override fun registerListener(parent: Any): Listener = parent as Listener

    override val headerText: Int = R.string.confirmation_exit_setup_header
    override val messageText: Int = R.string.confirmation_exit_setup_message
    override val positiveButtonText: Int = R.string.confirmation_exit_setup_positive_action
    override val negativeButtonText: Int? = R.string.confirmation_exit_setup_negative_action

    override fun positiveButtonAction() {
        listener?.onExitConfirmationDialogConfirmExitAction()
    }

    override fun negativeButtonAction() {
        listener?.onExitConfirmationDialogCancelAction()
    }
}
