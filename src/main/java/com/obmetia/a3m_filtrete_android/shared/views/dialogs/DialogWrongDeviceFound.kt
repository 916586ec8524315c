/*
 * Warns that a device other than the expected one was found and names that device in the message.
 * It offers one button that asks the listener to go back. The name travels in the fragment
 * arguments and is read back on each access to messageParameters.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import android.os.Bundle
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogWrongDeviceFound() : Dv3Dialog<DialogWrongDeviceFound.Listener>() {

    // The name is kept in the arguments, so a dialog the fragment manager recreates has it too.
    constructor(deviceName: String) : this() {
        arguments = Bundle().apply { putString(ARGUMENT_KEY_DEVICE_NAME, deviceName) }
    }

    /**
     * Returns a one-element list holding the name. requireArguments throws IllegalStateException
     * when the no-argument constructor was used and no arguments were set. A bundle that lacks the
     * key yields an empty string instead.
     */
    override val messageParameters: List<String>
        get() = listOf(requireArguments().getString(ARGUMENT_KEY_DEVICE_NAME, ""))

    interface Listener : DialogListener {
        fun onWrongDeviceFoundGoBack()
    }

    override val headerText: Int get() = R.string.error_wrong_device_found_header
    override val messageText: Int get() = R.string.error_wrong_device_found_message
    override val positiveButtonText: Int get() = R.string.error_wrong_device_found_positive_action
    override val negativeButtonText: Int? get() = null
    override fun registerListener(parent: Any) = parent as Listener
    override fun positiveButtonAction() {
        listener?.onWrongDeviceFoundGoBack()
    }

    override fun negativeButtonAction() {}

    companion object {
        /**
         * Bundle key used both by the constructor's write and by messageParameters' read.
         */
        private const val ARGUMENT_KEY_DEVICE_NAME = "ARGUMENT_KEY_DEVICE_NAME"
    }
}
