/*
 * Error dialog for a missing connection with one try-again button that calls
 * onNoConnectionDialogTryAgainAction on the Listener, if one is set.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogNoConnection : Dv3Dialog<DialogNoConnection.Listener>() {

    interface Listener : DialogListener {
        fun onNoConnectionDialogTryAgainAction()
    }

    companion object {
        fun show(targetFragment: Fragment, fragmentManager: FragmentManager?) {

            // Does nothing when fragmentManager is null, so a caller without a manager gets
            // neither a dialog nor a callback.
            fragmentManager?.let {
                val dialog = DialogNoConnection()
                dialog.setTargetFragment(targetFragment, 0)
                dialog.show(it, "Dv3Dialog")
            }
        }
    }

    override fun registerListener(parent: Any): Listener = parent as Listener

    override val headerText: Int = R.string.error_no_connection_header
    override val messageText: Int = R.string.error_no_connection_message
    override val positiveButtonText: Int = R.string.error_no_connection_positive_action
    /**
     * No negative text is given, and negativeButtonAction below does nothing.
     */
    override val negativeButtonText: Int? = null

    override fun positiveButtonAction() {
        listener?.onNoConnectionDialogTryAgainAction()
    }

    override fun negativeButtonAction() = Unit
}
