/*
 * Declares the view and presenter contract for a pull-to-refresh component with a changing label.
 * It also defines the label model the view shows: its text, whether a progress bar appears and
 * whether pulling is allowed while expanded.
 */
package com.obmetia.a3m_filtrete_android.shared.views

import com.obmetia.a3m_filtrete_android.shared.utils.Text

interface PullToRefreshDynamicLabelViewComponent : ViewComponentContract {

    interface View : ViewComponentContract.View {
        fun attachPresenter(presenter: PullToRefreshDynamicLabelViewComponent.Presenter)

        fun enable()

        fun disable()

        /**
         * forceExpand defaults to false, so a plain label update does not force the expanded
         * state.
         */
        fun updateLabel(dynamicLabel: DynamicLabel, forceExpand: Boolean = false)

        fun finish()
    }

    interface Presenter : ViewComponentContract.Presenter {

        fun reattachView(view: PullToRefreshDynamicLabelViewComponent.View)
        fun onPrePullAction()
        fun onPullAction()
    }

    interface DynamicLabel {
        val text: Text
        val showProgressBar: Boolean
        val allowPullWhileExpanded: Boolean
    }
}
