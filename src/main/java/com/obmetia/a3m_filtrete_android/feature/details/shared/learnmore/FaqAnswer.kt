package com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore

import com.obmetia.a3m_filtrete_android.data.serialization.TranslationDeserializer
import com.google.gson.annotations.JsonAdapter

/**
 * A representation of a faq answer
 *
 * This information is json mirrored from the json in raw res
 */
data class FaqAnswer(
        @JsonAdapter(TranslationDeserializer::class)
        val text: String,
        val links: List<FaqAnswerLink>?,
        val table: FaqTable?,
        var tableUrl: String?)
