/*
 * Defines the learn-more screen's contract. The view lists questions and opens URLs in a web view,
 * and the adapter only sees the two AdapterPresenter callbacks. The full presenter adds
 * initialization from a FaqOwner, reading-time analytics and the base and disposable contracts.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface LearnMoreContract {
    interface View {

        fun navigateToWebView(url: String)

        fun showQuestions(questions: List<Faq>)
    }

    interface AdapterPresenter {
        fun onQuestionExpanded(questionIndex: Int)
        fun onFaqUrlClicked(url: String)
    }

    interface Presenter : BaseContract.Presenter, AdapterPresenter, DisposableContract.Presenter {
        fun initialize(owner: FaqOwner)
        fun triggerReadingTimeAnalyticsEvent(startTimer: Boolean = false)
    }
}
