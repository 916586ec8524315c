package com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore

/**
 * A representation of one faq item
 */
data class Faq(
        val id: String,
        val question: FaqQuestion,
        val answer: FaqAnswer)
