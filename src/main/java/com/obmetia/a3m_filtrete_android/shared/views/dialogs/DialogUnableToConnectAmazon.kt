/*
 * Shows the unable-to-connect-to-Alexa error, reusing the system error dialog's positive and
 * cancel texts, and routes the two presses to the Listener's try-again and cancel methods.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogUnableToConnectAmazon : Dv3Dialog<DialogUnableToConnectAmazon.Listener>() {
    override val headerText: Int = R.string.error_unable_to_connect_to_alexa_title

    override val messageText: Int = R.string.error_unable_to_connect_to_alexa_message

    override val positiveButtonText: Int  = R.string.error_system_positive_action

    override val negativeButtonText: Int? = R.string.error_system_negative_action

    /**
     * Declared nullable, but the non-null cast throws ClassCastException instead of returning null
     * when the parent does not implement Listener.
     */
    override fun registerListener(parent: Any): Listener? = parent as Listener

    override fun positiveButtonAction() {
        listener?.onUnableToConnectToAmazonTryAgainAction()
    }

    override fun negativeButtonAction() {
        listener?.onUnableToConnectToAmazonCancelAction()
    }

    interface Listener : DialogListener {
        fun onUnableToConnectToAmazonTryAgainAction()
        fun onUnableToConnectToAmazonCancelAction()
    }

    companion object {
        fun show(fragment: Fragment?, fragmentManager: FragmentManager?) {
            // When the fragment manager is null the dialog is never created; otherwise it is shown
            // under the same "Dv3Dialog" tag as the other show helpers.
            fragmentManager?.let {
                DialogUnableToConnectAmazon().let { dialog ->
                    dialog.setTargetFragment(fragment, 0)
                    dialog.show(fragmentManager,
                            "Dv3Dialog"
                    )
                }
            }
        }
    }
}
