/*
 * Error dialog for an invalid code with three buttons, each forwarded to the Listener: positive
 * retries, negative requests a support call and the helper button exits setup. The labels come
 * from separate resources, so each label is paired with its callback only here; changing one side
 * without the other changes what a user's tap does.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogInvalidCode : Dv3Dialog<DialogInvalidCode.Listener>() {

    interface Listener : DialogListener {
        fun onDialogInvalidCodeCallSupport()
        fun onDialogInvalidCodeExitSetup()
        fun onDialogInvalidCodeTryAgain()
    }

    override fun registerListener(parent: Any): Listener = parent as Listener

    override val headerText: Int = R.string.error_invalid_code_header
    override val messageText: Int = R.string.error_invalid_code_message
    override val positiveButtonText: Int = R.string.error_invalid_code_positive_button
    override val negativeButtonText: Int? = R.string.error_invalid_code_negative_button
    override val helperButtonText: Int? = R.string.error_invalid_code_helper_button

    override fun positiveButtonAction() {
        listener?.onDialogInvalidCodeTryAgain()
    }

    override fun negativeButtonAction() {
        listener?.onDialogInvalidCodeCallSupport()
    }

    override fun helperButtonAction() {
        listener?.onDialogInvalidCodeExitSetup()
    }
}
