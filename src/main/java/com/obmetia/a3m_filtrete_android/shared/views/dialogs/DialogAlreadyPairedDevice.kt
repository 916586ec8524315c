package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogAlreadyPairedDevice(messageTextString: String?) : Dv3Dialog<DialogAlreadyPairedDevice.Listener>() {

    override val headerText: Int = R.string.dialog_filter_already_paired_title

    /**
     * Always 0; the message comes from messageTextString passed in by the caller.
     */
    override val messageText: Int = 0

    override val messageTextString: String? = messageTextString
    
    override val positiveButtonText: Int = R.string.dialog_filter_already_paired_positive_action

    override val negativeButtonText: Int? = R.string.dialog_filter_already_paired_negative_action

    /**
     * Throws ClassCastException if parent does not implement Listener.
     */
    override fun registerListener(parent: Any): Listener = parent as Listener

    /**
     * Positive continues despite the existing pairing; negative cancels.
     */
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

}
