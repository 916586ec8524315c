/*
 * Holds one FAQ question, whose text Gson reads through TranslationDeserializer rather than as a
 * plain string.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore

import com.obmetia.a3m_filtrete_android.data.serialization.TranslationDeserializer
import com.google.gson.annotations.JsonAdapter

data class FaqQuestion(
    @field:JsonAdapter(TranslationDeserializer::class)
    val text: String
)
