/*
 * Shows a one-button error dialog when no device could be found; tapping that button asks the
 * host's listener to try again, and no negative button text is supplied.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogUnableToLocateDevice : Dv3Dialog<DialogUnableToLocateDevice.Listener>() {

    interface Listener : DialogListener {
        fun onUnableToLocateTryAgain()
    }

    override val headerText: Int get() = R.string.error_device_not_found_header
    override val messageText: Int get() = R.string.error_device_not_found_message
    override val positiveButtonText: Int get() = R.string.error_device_not_found_positive_action
    override val negativeButtonText: Int? get() = null
    /**
     * The cast throws ClassCastException if the given parent does not implement Listener.
     */
    override fun registerListener(parent: Any) = parent as Listener
    override fun positiveButtonAction() {
        // With no listener held, the tap does nothing.
        listener?.onUnableToLocateTryAgain()
    }

    override fun negativeButtonAction() {}
}
