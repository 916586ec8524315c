/*
 * Shows a single-button error dialog with a fixed header, message and OK text, and reports the OK
 * press to a Listener; a companion helper shows it for a given fragment.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogAmazonDrsError : Dv3Dialog<DialogAmazonDrsError.Listener>() {

    override val headerText: Int = R.string.drs_error_header

    override val messageText: Int = R.string.drs_error_message

    override val positiveButtonText: Int = R.string.drs_error_ok_button

    override val negativeButtonText: Int? = null

    override fun registerListener(parent: Any): Listener = parent as Listener

    override fun positiveButtonAction() {
        listener?.onDialogAmazonDrsErrorOk()
    }

    /**
     * Left empty because negativeButtonText is null for this dialog.
     */
    override fun negativeButtonAction() {
        // Not applicable
    }

    interface Listener : DialogListener {
        fun onDialogAmazonDrsErrorOk()
    }

    companion object {
        /**
         * Does nothing when fragmentManager is null. Otherwise the new dialog gets fragment as its
         * target with request code 0 and is shown under the tag Dv3Dialog.
         */
        fun show(fragment: Fragment, fragmentManager: FragmentManager?) {
            fragmentManager?.let {
                val dv3Dialog = DialogAmazonDrsError()
                dv3Dialog.setTargetFragment(fragment, 0)
                dv3Dialog.show(it, "Dv3Dialog")
            }
        }
    }
}
