/*
 * Shows a dialog about an already paired device with a caller-supplied message, and forwards the
 * positive and negative button presses to a Listener. The listener comes from the parent handed to
 * registerListener, and the message travels through the fragment arguments rather than a field.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import android.os.Bundle
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogAlreadyPairedDevice() : Dv3Dialog<DialogAlreadyPairedDevice.Listener>() {

    // The message is kept in the arguments, so a dialog the fragment manager recreates has it too.
    constructor(messageTextString: String?) : this() {
        arguments = Bundle().apply { putString(ARGUMENT_KEY_MESSAGE, messageTextString) }
    }

    override val headerText: Int = R.string.dialog_filter_already_paired_title

    override val messageText: Int = 0

    /**
     * Read from the arguments on every access, so it is null when the dialog was built with the
     * no-argument constructor.
     */
    override val messageTextString: String? get() = arguments?.getString(ARGUMENT_KEY_MESSAGE)
    
    override val positiveButtonText: Int = R.string.dialog_filter_already_paired_positive_action

    override val negativeButtonText: Int? = R.string.dialog_filter_already_paired_negative_action

    /**
     * An unchecked cast: a parent that does not implement Listener throws ClassCastException here.
     */
    override fun registerListener(parent: Any): Listener = parent as Listener

    override fun positiveButtonAction() {
        listener?.onDialogAlreadyPairedContinueAction()
    }

    override fun negativeButtonAction() {
        listener?.onDialogAlreadyPairedCancelAction()
    }

    interface Listener : DialogListener {
        fun onDialogAlreadyPairedContinueAction()
        fun onDialogAlreadyPairedCancelAction()
    }

    companion object {
        private const val ARGUMENT_KEY_MESSAGE = "ARGUMENT_KEY_MESSAGE"
    }

}
