/*
 * Shows an already-registered-device dialog whose description depends on a single boolean stored
 * in the fragment arguments. The same flag is read again when the negative or helper button is
 * pressed and is passed to the matching Listener method, so the listener can tell the two cases
 * apart; the positive button passes nothing.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import android.os.Bundle
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogAlreadyRegisteredDevice() :
    Dv3Dialog<DialogAlreadyRegisteredDevice.Listener>() {

    // The flag is kept in the arguments, so a dialog the fragment manager recreates has it too.
    constructor(isFromThisAccount: Boolean) : this() {
        arguments = Bundle().apply { putBoolean(ARGUMENT_KEY_IS_FROM_THIS_ACCOUNT, isFromThisAccount) }
    }

    /**
     * requireArguments throws IllegalStateException if the dialog was made with the no-argument
     * constructor and never given arguments; if arguments exist but lack the key, getBoolean gives
     * false.
     */
    private val isFromThisAccount: Boolean
        get() = requireArguments().getBoolean(ARGUMENT_KEY_IS_FROM_THIS_ACCOUNT)

    override val headerText: Int = R.string.error_already_registered_header

    override val messageText: Int = 0

    /**
     * Picked on each access: true selects the this-account description, false the another-account
     * one. Reading resources needs the fragment to be attached to a context.
     */
    override val messageTextString: String?
        get() = if (isFromThisAccount)
            resources.getString(R.string.error_already_registered_to_this_account_description) else
            resources.getString(R.string.error_already_registered_to_another_account_description)

    override val positiveButtonText: Int = R.string.error_already_registered_positive_button

    override val negativeButtonText: Int? = R.string.error_already_registered_negative_button

    override val helperButtonText: Int? = R.string.error_already_registered_helper_button

    override fun registerListener(parent: Any): Listener = parent as Listener

    override fun positiveButtonAction() {
        listener?.onDialogAlreadyRegisteredTryAgain()
    }

    override fun negativeButtonAction() {
        listener?.onDialogAlreadyRegisteredCallSupport(isFromThisAccount)
    }

    override fun helperButtonAction() {
        listener?.onDialogAlreadyRegisteredExitSetup(isFromThisAccount)
    }

    interface Listener : DialogListener {
        fun onDialogAlreadyRegisteredTryAgain()
        fun onDialogAlreadyRegisteredCallSupport(isFromThisAccount: Boolean)
        fun onDialogAlreadyRegisteredExitSetup(isFromThisAccount: Boolean)
    }

    companion object {
        private const val ARGUMENT_KEY_IS_FROM_THIS_ACCOUNT = "ARGUMENT_KEY_IS_FROM_THIS_ACCOUNT"
    }

}
