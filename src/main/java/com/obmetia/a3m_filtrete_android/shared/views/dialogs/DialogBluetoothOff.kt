/*
 * Shows a one-button dialog about Bluetooth being off and forwards the OK press to the Listener
 * obtained from the parent in registerListener.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogBluetoothOff : Dv3Dialog<DialogBluetoothOff.Listener>() {

    override val headerText: Int = R.string.error_bluetooth_off_header

    override val messageText: Int = R.string.error_bluetooth_off_message

    override val positiveButtonText: Int = R.string.error_bluetooth_off_ok_action

    /**
     * Null here, and the matching negativeButtonAction below does nothing.
     */
    override val negativeButtonText: Int? = null

    override fun registerListener(parent: Any): Listener = parent as Listener

    override fun positiveButtonAction() {
        listener?.onBluetoothOffDialogOkAction()
    }

    override fun negativeButtonAction() {
        // Not applicable
    }

    interface Listener : DialogListener {
        fun onBluetoothOffDialogOkAction()
    }

}
