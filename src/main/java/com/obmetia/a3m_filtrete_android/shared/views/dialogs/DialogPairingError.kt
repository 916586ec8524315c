/*
 * Shows the filter pairing error dialog and routes each of its three buttons to one Listener
 * method. The calls are null-safe, so with no listener a press notifies nobody.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogPairingError : Dv3Dialog<DialogPairingError.Listener>() {

    companion object {
        fun show(fragment: Fragment, fragmentManager: FragmentManager) {
            // Sets the calling fragment as target with request code 0, then adds the dialog to the
            // given fragment manager under the tag "Dv3Dialog".
            DialogPairingError().let {
                it.setTargetFragment(fragment, 0)
                it.show(fragmentManager,
                        "Dv3Dialog"
                )
            }
        }
    }

    // region config
    override val headerText: Int = R.string.error_filter_pairing_header

    override val messageText: Int = R.string.error_filter_pairing_message

    override val positiveButtonText: Int = R.string.error_filter_pairing_call_action

    /**
     * Positive calls support, negative retries and the helper exits setup;
     * DialogPurpleAirAlreadyLinkedToAnotherAccountError maps retry and support the other way
     * round, so check the order before sharing handlers.
     */
    override val negativeButtonText: Int? = R.string.error_filter_pairing_try_again_action

    override val helperButtonText: Int? = R.string.error_filter_pairing_exit_action

    override fun registerListener(parent: Any): Listener = parent as Listener // You must assign a target
    // fragment to the dialog before
    // calling "show" and the fragment
    // must implement the listener
    // interface.

    override fun positiveButtonAction() {
        listener?.onDialogPairingErrorCallSupport()
    }

    override fun negativeButtonAction() {
        listener?.onDialogPairingErrorTryAgain()
    }

    override fun helperButtonAction() {
        listener?.onDialogPairingErrorExitSetup()
    }

    interface Listener : DialogListener {
        fun onDialogPairingErrorCallSupport()
        fun onDialogPairingErrorTryAgain()
        fun onDialogPairingErrorExitSetup()
    }

}
