/*
 * Base fragment for add-property screens that shows the skip and exit dialogs with itself as their
 * listener. It passes each positive answer to the presenter, which then calls back closeScreen or
 * skipFlow. It keeps no state of its own.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.shared

import androidx.navigation.fragment.findNavController

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogExitConfirmation
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSkipFlow
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSkipFlow.ActionsType

abstract class BasePropertyFragment<P : BasePropertyContract.Presenter> : BaseFragment<P>(),
    BasePropertyContract.View, DialogSkipFlow.Listener,
    DialogExitConfirmation.Listener {
    override fun showSkipPropertyDialog() {
        showDialogSafely(DialogSkipFlow(ActionsType.YES_NO), this)
    }

    override fun showExitConfirmationDialog() {
        showDialogSafely(DialogExitConfirmation(), this)
    }

    override fun closeScreen() {
        // popBackStack returns false when newDeviceFragment is not on the back stack, so nothing
        // was popped and the whole activity is finished instead.
        if (!findNavController().popBackStack(R.id.newDeviceFragment, false)) {
            finishActivity()
        }
    }

    override fun skipFlow() {
        finishActivity(skipPropertyCreation = true)
    }

    override fun onSkipFlowDialogPositiveAction() {
        presenter.onSkipConfirmationAction()
    }

    override fun onExitConfirmationDialogConfirmExitAction() {
        presenter.onExitConfirmationAction()
    }

    override fun onSkipFlowDialogNegativeAction() {} // no impl needed
}
