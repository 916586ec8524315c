/*
 * Generic outdoor error dialog with try-again and cancel labels; only try again reaches the
 * Listener, through onDialogOutdoorErrorTryAgainAction.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogOutdoorError : Dv3Dialog<DialogOutdoorError.Listener>() {

    interface Listener : DialogListener {
        fun onDialogOutdoorErrorTryAgainAction()
    }

    override fun registerListener(parent: Any): Listener = parent as Listener

    override val headerText: Int = R.string.add_outdoor_error_header
    override val messageText: Int = R.string.add_outdoor_error_generic_message
    override val positiveButtonText: Int = R.string.try_again_button
    override val negativeButtonText: Int? = R.string.cancel

    override fun positiveButtonAction() {
        listener?.onDialogOutdoorErrorTryAgainAction()
    }

    /**
     * Cancel makes no listener call, so the parent is not told when the user declines.
     */
    override fun negativeButtonAction() = Unit
}
