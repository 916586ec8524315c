/*
 * Holds a pending question position and a scroll request bounded by the item count.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore

interface ScrollToQuestionHandler {
    var questionPositionToScroll: Int
    fun scrollToQuestion(numberOfQuestions: Int)
}
