/*
 * Shows the system error dialog with a fixed positive button and a negative button chosen by a
 * NegativeOption kept in the fragment arguments. The show helper builds the dialog with that
 * option, sets the target fragment and shows it; a negative press then reaches the Listener
 * through both negative callbacks.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogSystemError() : Dv3Dialog<DialogSystemError.Listener>() {

    // The option is kept in the arguments, so a dialog the fragment manager recreates has it too.
    constructor(negativeOption: NegativeOption) : this() {
        arguments = Bundle().apply { putSerializable(ARGUMENT_KEY_NEGATIVE_OPTION, negativeOption) }
    }

    /**
     * No fallback here, unlike DialogSkipFlow: requireArguments throws when no arguments are set,
     * so a dialog built with the no-argument constructor fails once the negative text or action is
     * read.
     */
    private val negativeOption: NegativeOption
        get() = requireArguments().getSerializable(ARGUMENT_KEY_NEGATIVE_OPTION) as NegativeOption

    // region configuration
    override val headerText: Int = R.string.error_system_header

    override val messageText: Int = R.string.error_system_message

    override val positiveButtonText: Int = R.string.error_system_positive_action

    override val negativeButtonText: Int? get() = negativeOption.value

    override fun registerListener(parent: Any): Listener = parent as Listener // You must assign a target
    // fragment to the dialog before
    // calling "show" and the fragment
    // must implement the listener
    // interface.

    override fun positiveButtonAction() {
        listener?.onSystemErrorDialogPositiveAction()
    }

    override fun negativeButtonAction() {
        // Both overloads are called in turn and both have empty default bodies, so a listener
        // overrides whichever one it needs.
        listener?.onSystemErrorDialogNegativeAction()
        listener?.onSystemErrorDialogNegativeAction(negativeOption)
    }
    // endregion

    interface Listener : DialogListener {
        fun onSystemErrorDialogPositiveAction()
        fun onSystemErrorDialogNegativeAction() { }
        fun onSystemErrorDialogNegativeAction(negativeOption: NegativeOption) { }
    }

    enum class NegativeOption(val value: Int?) {
        EXIT_SETUP(R.string.error_system_exit_setup_action),
        CANCEL(R.string.error_system_negative_action),
        /**
         * NONE yields a null negative text.
         */
        NONE(null)
    }

    companion object {
        private const val ARGUMENT_KEY_NEGATIVE_OPTION = "ARGUMENT_KEY_NEGATIVE_OPTION"

        fun show(fragment: Fragment?, fragmentManager: FragmentManager?, negativeOption: NegativeOption) {
            // With a null fragment manager nothing is created or shown; a null fragment is still
            // passed to setTargetFragment.
            fragmentManager?.let {
                DialogSystemError(negativeOption).let { dialog ->
                    dialog.setTargetFragment(fragment, 0)
                    dialog.show(fragmentManager,
                            "Dv3Dialog")
                }
            }
        }
    }
}
