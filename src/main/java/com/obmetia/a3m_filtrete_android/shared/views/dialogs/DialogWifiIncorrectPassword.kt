/*
 * Tells the user the Wi-Fi password was wrong and offers a single acknowledgement button, whose
 * tap goes to the listener's onWifiIncorrectOkAction. No negative text is given.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogWifiIncorrectPassword : Dv3Dialog<DialogWifiIncorrectPassword.Listener>() {

    interface Listener : DialogListener {
        fun onWifiIncorrectOkAction()
    }

    override val headerText: Int get() = R.string.error_wifi_password_header
    override val messageText: Int get() = R.string.error_wifi_password_message
    override val positiveButtonText: Int get() = R.string.error_wifi_password_positive_action
    override val negativeButtonText: Int? get() = null
    /**
     * The parent must implement Listener, or this cast throws ClassCastException.
     */
    override fun registerListener(parent: Any) = parent as Listener
    override fun positiveButtonAction() {
        // Nothing is reported if no listener is held.
        listener?.onWifiIncorrectOkAction()
    }

    override fun negativeButtonAction() {}
}
