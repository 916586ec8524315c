package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

/**
 * Presents a dialog informing the user how to resolve a UPC validation error.
 *
 */
class DialogUPCError : Dv3Dialog<DialogUPCError.Listener>() {

    companion object {
        /**
         * Creates a new dialog with request code 0. The target fragment must implement Listener,
         * or the cast in registerListener throws.
         */
        fun show(fragment: Fragment, fragmentManager: FragmentManager) {
            DialogUPCError().let {
                it.setTargetFragment(fragment, 0)
                it.show(fragmentManager,
                        "Dv3Dialog"
                )
            }
        }
    }

    // region config
    override val headerText: Int = R.string.error_filter_upc_header

    override val messageText: Int = R.string.error_filter_upc_message

    override val positiveButtonText: Int = R.string.error_filter_upc_scan_action

    override val negativeButtonText: Int? = R.string.error_filter_upc_negative_action

    override val helperButtonText: Int? = R.string.error_filter_upc_helper_action

    override fun registerListener(parent: Any): Listener = parent as Listener // You must assign a target
    // fragment to the dialog before
    // calling "show" and the fragment
    // must implement the listener
    // interface.

    override fun positiveButtonAction() {
        // Each action uses a safe call, so a tap with no listener set does nothing.
        listener?.onDialogUPCScanBarcode()
    }

    override fun negativeButtonAction() {
        listener?.onDialogUPCCallSupport()
    }

    override fun helperButtonAction() {
        listener?.onDialogUPCExitSetup()
    }

    interface Listener : DialogListener {
        fun onDialogUPCScanBarcode()
        fun onDialogUPCCallSupport()
        fun onDialogUPCExitSetup()
    }
}
