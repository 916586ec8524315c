package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogUnableToConnect : Dv3Dialog<DialogUnableToConnect.Listener>() {

    // region configuration
    override val headerText: Int = R.string.dialog_unable_to_connect_header

    override val messageText: Int = R.string.dialog_unable_to_connect_message

    override val positiveButtonText: Int = R.string.dialog_unable_to_connect_positive_action

    /**
     * Declared as non-null Int, narrowing the base Int?, so this dialog always sets a negative
     * label.
     */
    override val negativeButtonText: Int = R.string.dialog_unable_to_connect_negative_action

    /**
     * This dialog has no companion show, unlike DialogUnableToConnectAmazon, so callers set the
     * target fragment themselves.
     */
    override fun registerListener(parent: Any): Listener = parent as Listener // You must assign a target
    // fragment to the dialog before
    // calling "show" and the fragment
    // must implement the listener
    // interface.

    override fun positiveButtonAction() {
        listener?.onUnableToConnectDialogPositiveAction()
    }

    override fun negativeButtonAction() {
        listener?.onUnableToConnectDialogNegativeAction()
    }
    // endregion

    interface Listener : DialogListener {
        fun onUnableToConnectDialogPositiveAction()
        fun onUnableToConnectDialogNegativeAction()
    }
}
