/*
 * Shows the error for a PurpleAir device already linked to another account and passes each of its
 * three button presses to one Listener method. registerListener casts the parent it receives to
 * Listener, so that parent must implement the interface or the cast throws ClassCastException.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogPurpleAirAlreadyLinkedToAnotherAccountError : Dv3Dialog<DialogPurpleAirAlreadyLinkedToAnotherAccountError.Listener>() {
    // region config
    override val headerText: Int = R.string.add_purple_air_already_linked_error_header

    override val messageText: Int = R.string.add_purple_air_already_linked_another_account_error_message

    override val positiveButtonText: Int = R.string.error_already_registered_positive_button

    override val negativeButtonText: Int? = R.string.error_already_registered_negative_button

    override val helperButtonText: Int? = R.string.error_already_registered_helper_button

    override fun registerListener(parent: Any): Listener = parent as Listener

    /**
     * Here the positive button retries and the negative one calls support, the reverse of
     * DialogPairingError.
     */
    override fun positiveButtonAction() {
        listener?.onDialogAlreadyLinkedTryAgain()
    }

    override fun negativeButtonAction() {
        listener?.onDialogAlreadyLinkedCallSupport()
    }

    override fun helperButtonAction() {
        listener?.onDialogAlreadyLinkedExitSetup()
    }

    interface Listener : DialogListener {
        fun onDialogAlreadyLinkedTryAgain()
        fun onDialogAlreadyLinkedCallSupport()
        fun onDialogAlreadyLinkedExitSetup()
    }
}
