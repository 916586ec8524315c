/*
 * Error dialog for an empty or invalid serial number that forwards each of its two buttons to the
 * Listener the base class obtains through registerListener. The positive button requests a support
 * call and the negative button leaves setup; when no listener is set, the ?. call makes either
 * button do nothing.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogEmptyOrInvalidSerialNumber : Dv3Dialog<DialogEmptyOrInvalidSerialNumber.Listener>() {
    interface Listener : DialogListener {
        fun onDialogEmptyOrInvalidSerialNumberExitSetup()
        fun onDialogEmptyOrInvalidSerialNumberCallSupport()
    }

    /**
     * The cast throws ClassCastException when the parent does not implement Listener.
     */
    override fun registerListener(parent: Any): Listener = parent as Listener

    override val headerText: Int = R.string.rapProvisioning_invalidSerialNumber_error_label
    override val messageText: Int = R.string.rapProvisioning_invalidSerialNumber_error_text
    override val positiveButtonText: Int = R.string.rapProvisioning_invalidSerialNumber_positive_button
    override val negativeButtonText: Int = R.string.rapProvisioning_invalidSerialNumber_negative_button

    override fun positiveButtonAction() {
        listener?.onDialogEmptyOrInvalidSerialNumberCallSupport()
    }

    override fun negativeButtonAction() {
        listener?.onDialogEmptyOrInvalidSerialNumberExitSetup()
    }
}
