/*
 * Loads the FAQ list for an owner and sends it to the view, and turns screen events into analytics
 * calls. initialize must run first because it sets the owner that the later analytics calls read.
 * The load runs on the IO scheduler and returns its result on the main thread. Its subscription is
 * kept so dispose can cancel it.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore

import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.lib.analytics.events.LearnMore
import com.obmetia.lib.analytics.events.ScreenPage
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LearnMorePresenter(
    private val view: LearnMoreContract.View,
    private val faqLoader: FaqLoader,
    private val analyticsTrigger: AnalyticsTrigger
) : DisposablePresenter(), LearnMoreContract.Presenter, LearnMoreContract.AdapterPresenter {

    /**
     * Set only in initialize. Reading-time reports and question events sent before it throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var faqOwner: FaqOwner

    override fun initialize(owner: FaqOwner) {
        faqOwner = owner
        loadQuestions(owner)
        triggerOpeningEvent(faqOwner)
    }

    /**
     * true starts the INFO_READING_TIME timer. false sends the ReadingTime event that closes the
     * timed interval.
     */
    override fun triggerReadingTimeAnalyticsEvent(startTimer: Boolean) {
        if (startTimer) {
            analyticsTrigger.startEventTimer(AnalyticsEventTypes.INFO_READING_TIME)
        } else {
            analyticsTrigger.triggerEvent(ScreenPage.ReadingTime(pageName = faqOwner.pageName))
        }
    }

    override fun onQuestionExpanded(index: Int) {
        // Turns the zero-based position into a one-based number, so the first question is reported
        // as 1.
        analyticsTrigger.triggerEvent(LearnMore.QuestionOpened(questionIndex = index + 1, screenName = faqOwner.screenName))
    }

    override fun onFaqUrlClicked(url: String) {
        view.navigateToWebView(url)
    }

    private fun loadQuestions(owner: FaqOwner) {
        // Errors are printed, then swallowed by the empty error consumer, so a failed load leaves
        // the list blank.
        faqLoader
            .loadQuestions(owner)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                it.printStackTrace()
            }
            .doOnSuccess {
                view.showQuestions(it)
            }
            .subscribe({ }, { })
            .addToDisposables()
    }

    private fun triggerOpeningEvent(faqOwner: FaqOwner) {
        analyticsTrigger.triggerEvent(LearnMore.ScreenOpened(screenName = faqOwner.screenName))
    }
}
