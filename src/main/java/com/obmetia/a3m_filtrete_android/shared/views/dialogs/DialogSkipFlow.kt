package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

/**
 * ActionsType only picks the two button labels. The callbacks stay positive and negative, so one
 * listener handles both types.
 */
class DialogSkipFlow(actionsType: ActionsType = ActionsType.TRY_AGAIN) : Dv3Dialog<DialogSkipFlow.Listener>() {

    override val headerText: Int = R.string.dialog_skip_flow_header

    override val messageText: Int = R.string.dialog_skip_flow_message

    override val positiveButtonText: Int = actionsType.positiveInt

    override val negativeButtonText: Int? = actionsType.negativeInt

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

    /**
     * Each entry holds string resource ids, positive label first, then negative.
     */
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
}
