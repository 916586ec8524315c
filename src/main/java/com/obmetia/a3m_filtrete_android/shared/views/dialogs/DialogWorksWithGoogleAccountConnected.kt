/*
 * Informs the user that an account is connected and offers only an OK button. Its tap is forwarded
 * to the listener, and no negative button text is supplied.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogWorksWithGoogleAccountConnected : Dv3Dialog<DialogWorksWithGoogleAccountConnected.Listener>() {

    interface Listener : DialogListener {
        fun onAccountConnectedDialogOkAction()
    }

    override val headerText: Int get() = R.string.error_account_connected_header
    override val messageText: Int get() = R.string.error_account_connected_message
    override val positiveButtonText: Int get() = R.string.error_account_connected_ok_action
    override val negativeButtonText: Int? get() = null
    /**
     * Throws ClassCastException when parent does not implement Listener.
     */
    override fun registerListener(parent: Any) = parent as Listener
    override fun positiveButtonAction() {
        // Does nothing if no listener has been registered.
        listener?.onAccountConnectedDialogOkAction()
    }

    override fun negativeButtonAction() {}
}
