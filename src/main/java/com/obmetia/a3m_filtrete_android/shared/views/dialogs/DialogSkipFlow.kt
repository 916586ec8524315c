/*
 * Shows a fixed skip-flow question whose two button texts come from an ActionsType stored in the
 * fragment arguments, and passes each press to a Listener.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import android.os.Bundle
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogSkipFlow() : Dv3Dialog<DialogSkipFlow.Listener>() {

    // The type is kept in the arguments, so a dialog the fragment manager recreates has it too.
    constructor(actionsType: ActionsType) : this() {
        arguments = Bundle().apply { putSerializable(ARGUMENT_KEY_ACTIONS_TYPE, actionsType) }
    }

    /**
     * Read from the arguments on each access; missing arguments or a value that is not an
     * ActionsType fall back to TRY_AGAIN, as with the no-argument constructor.
     */
    private val actionsType: ActionsType
        get() = arguments?.getSerializable(ARGUMENT_KEY_ACTIONS_TYPE) as? ActionsType ?: ActionsType.TRY_AGAIN

    override val headerText: Int = R.string.dialog_skip_flow_header

    override val messageText: Int = R.string.dialog_skip_flow_message

    /**
     * A getter, not an initializer: an initializer would run inside this() before the secondary
     * constructor sets the arguments and so always get TRY_AGAIN.
     * DialogSkipFlow(ActionsType.YES_NO) yields R.string.yes here and R.string.no below.
     */
    override val positiveButtonText: Int get() = actionsType.positiveInt

    override val negativeButtonText: Int? get() = actionsType.negativeInt

    override fun registerListener(parent: Any): Listener = parent as Listener

    override fun positiveButtonAction() {
        listener?.onSkipFlowDialogPositiveAction()
    }

    override fun negativeButtonAction() {
        listener?.onSkipFlowDialogNegativeAction()
    }

    interface Listener : DialogListener {
        fun onSkipFlowDialogPositiveAction()
        fun onSkipFlowDialogNegativeAction()
    }

    enum class ActionsType(val positiveInt: Int, val negativeInt: Int) {
        TRY_AGAIN(
            R.string.dialog_skip_flow_positive_action,
            R.string.dialog_skip_flow_negative_action
        ),
        YES_NO(
            R.string.yes,
            R.string.no
        )
    }

    companion object {
        private const val ARGUMENT_KEY_ACTIONS_TYPE = "ARGUMENT_KEY_ACTIONS_TYPE"
    }
}
