/*
 * Asks the user to confirm a deletion and passes the positive and cancel presses to a Listener.
 * The companion show helper ties the dialog to a target fragment before showing it.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogConfirmDelete : Dv3Dialog<DialogConfirmDelete.Listener>() {

    override val headerText: Int = R.string.dialog_confirm_delete_header

    override val messageText: Int = R.string.dialog_confirm_delete_message

    override val positiveButtonText: Int = R.string.dialog_confirm_delete_positive_action

    override val negativeButtonText: Int? = R.string.dialog_confirm_delete_negative_action

    /**
     * The cast throws ClassCastException when parent does not implement Listener.
     */
    override fun registerListener(parent: Any): Listener = parent as Listener

    override fun positiveButtonAction() {
        listener?.onConfirmDeletePositiveAction()
    }

    override fun negativeButtonAction() {
        listener?.onConfirmDeleteCancelAction()
    }

    interface Listener : DialogListener {
        fun onConfirmDeletePositiveAction()
        fun onConfirmDeleteCancelAction()
    }

    companion object {
        /**
         * Skips showing when fragmentManager is null; otherwise sets fragment as the target with
         * request code 0 and shows the dialog under the tag Dv3Dialog.
         */
        fun show(fragment: Fragment, fragmentManager: FragmentManager?) {
            fragmentManager?.let {
                val dv3Dialog = DialogConfirmDelete()
                dv3Dialog.setTargetFragment(fragment, 0)
                dv3Dialog.show(it, "Dv3Dialog")
            }
        }
    }
}
