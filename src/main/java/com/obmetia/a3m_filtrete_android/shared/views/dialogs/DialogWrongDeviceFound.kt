package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogWrongDeviceFound(deviceName: String) : Dv3Dialog<DialogWrongDeviceFound.Listener>() {

    /**
     * deviceName becomes the single format argument of the message resource.
     */
    private val messageParameters: List<String?> = listOf(deviceName)

    interface Listener : DialogListener {
        fun onWrongDeviceFoundGoBack()
    }

    override fun getHeaderText(): Int = R.string.error_wrong_device_found_header
    override fun getMessageText(): Int = R.string.error_wrong_device_found_message
    override fun getPositiveButtonText(): Int = R.string.error_wrong_device_found_positive_action
    override fun getNegativeButtonText(): Int? = null
    /**
     * For example, deviceName "Hall" yields listOf("Hall"), which fills the one placeholder.
     */
    override fun getMessageParameters(): List<String?> = messageParameters
    override fun registerListener(parent: Any) = parent as Listener
    override fun positiveButtonAction() {
        listener?.onWrongDeviceFoundGoBack()
    }

    override fun negativeButtonAction() {}
}
