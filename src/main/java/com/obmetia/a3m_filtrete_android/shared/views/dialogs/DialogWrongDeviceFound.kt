package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogWrongDeviceFound(deviceName: String) : Dv3Dialog<DialogWrongDeviceFound.Listener>() {

    /**
     * deviceName becomes the single format argument of the message resource.
     */
    override val messageParameters: List<String> = listOf(deviceName)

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
}
