/*
 * Reports an unrecoverable filter UPC error and offers two choices. The positive button asks the
 * listener to call support, and the negative one asks it to exit setup. Callers open it through
 * the companion show, which records the host fragment as the target before showing it.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogUnrecoverableUPCError : Dv3Dialog<DialogUnrecoverableUPCError.Listener>() {

    override val headerText: Int get() = R.string.error_filter_upc_unfixable_header
    override val messageText: Int get() = R.string.error_filter_upc_unfixable_message
    override val positiveButtonText: Int get() = R.string.error_filter_upc_unfixable_call_action
    override val negativeButtonText: Int? get() = R.string.error_filter_upc_unfixable_exit_action
    /**
     * The cast throws ClassCastException when parent does not implement Listener.
     */
    override fun registerListener(parent: Any) = parent as Listener
    override fun positiveButtonAction() {
        // If no listener is held, the tap has no effect.
        listener?.onDialogUnrecoverableUPCCallSupport()
    }

    override fun negativeButtonAction() {
        listener?.onDialogUnrecoverableUPCExitSetup()
    }

    companion object {
        fun show(fragment: Fragment, fragmentManager: FragmentManager) {
            // Each call builds a fresh instance, so calling show twice adds two dialogs under the
            // same "Dv3Dialog" tag.
            val dialog = DialogUnrecoverableUPCError()
            dialog.setTargetFragment(fragment, 0)
            dialog.show(fragmentManager, "Dv3Dialog")
        }
    }

    interface Listener : DialogListener {
        fun onDialogUnrecoverableUPCCallSupport()
        fun onDialogUnrecoverableUPCExitSetup()
    }
}
