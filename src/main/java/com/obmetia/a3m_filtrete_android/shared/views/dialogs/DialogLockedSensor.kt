/*
 * Error dialog for a locked sensor offering three choices, each forwarded to the Listener:
 * positive requests a support call, negative retries and the helper button exits setup.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogLockedSensor : Dv3Dialog<DialogLockedSensor.Listener>() {

    interface Listener : DialogListener {
        fun onDialogLockedSensorCallSupport()
        fun onDialogLockedSensorTryAgain()
        fun onDialogLockedSensorExitSetup()
    }

    companion object {
        /**
         * Unlike the other show() helpers here, fragmentManager is non-null and not guarded, so
         * callers must supply one; the dialog targets parentFragment with request code 0 and uses
         * the shared "Dv3Dialog" tag.
         */
        fun show(parentFragment: Fragment, fragmentManager: FragmentManager) {
            val dialog = DialogLockedSensor()
            dialog.setTargetFragment(parentFragment, 0)
            dialog.show(fragmentManager, "Dv3Dialog")
        }
    }

    /**
     * Throws ClassCastException when the parent does not implement Listener.
     */
    override fun registerListener(parent: Any): Listener = parent as Listener

    override val headerText: Int = R.string.error_locked_sensor_header
    override val messageText: Int = R.string.error_locked_sensor_message
    override val positiveButtonText: Int = R.string.error_locked_sensor_call_action
    override val negativeButtonText: Int? = R.string.error_locked_sensor_try_again_action
    override val helperButtonText: Int? = R.string.error_locked_sensor_exit_action

    override fun positiveButtonAction() {
        listener?.onDialogLockedSensorCallSupport()
    }

    override fun negativeButtonAction() {
        listener?.onDialogLockedSensorTryAgain()
    }

    override fun helperButtonAction() {
        listener?.onDialogLockedSensorExitSetup()
    }
}
