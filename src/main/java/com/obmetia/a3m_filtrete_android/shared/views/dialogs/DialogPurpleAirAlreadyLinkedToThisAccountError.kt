/*
 * Shows the already-linked-to-this-account message with an OK text and a null negative text. It
 * keeps the base DialogListener type and overrides no registerListener, and both button actions do
 * nothing.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogPurpleAirAlreadyLinkedToThisAccountError : Dv3Dialog<Dv3Dialog.DialogListener>() {
    // region config
    override val headerText: Int = R.string.add_purple_air_already_linked_error_header

    override val messageText: Int = R.string.add_purple_air_already_linked_same_account_error_message

    override val positiveButtonText: Int = R.string.default_ok

    override val negativeButtonText: Int? = null

    override fun positiveButtonAction() { }

    override fun negativeButtonAction() { }
    // endregion
}
