/*
 * Base for device removal dialogs: onCreate casts the target fragment to OnRemoveDeviceListener so
 * subclasses can call it, and close dismisses the dialog.
 */
package com.obmetia.a3m_filtrete_android.feature.details.settings.remove

import android.os.Bundle
import com.obmetia.a3m_filtrete_android.shared.base.BaseDialog

abstract class BaseRemoveDeviceDialogFragment: BaseDialog() {
    companion object {
        const val FRAGMENT_TAG = "remove_device_dialog_fragment"
    }

    interface OnRemoveDeviceListener {
        fun onRemoveDevice()
    }

    protected var removeDeviceListener: OnRemoveDeviceListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails at creation if the target does not implement the listener.
        removeDeviceListener = targetFragment as OnRemoveDeviceListener
    }

    fun close() {
        dismiss()
    }
}
