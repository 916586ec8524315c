package com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore

import com.obmetia.a3m_filtrete_android.data.serialization.TranslationDeserializer
import com.google.gson.annotations.JsonAdapter

/**
 * A representation of a link that can be inserted into a faq answer text
 *
 * This information is json mirrored from the json in raw res
 *
 */
data class FaqAnswerLink(val key: String,
                         @JsonAdapter(TranslationDeserializer::class)
                         val text: String,
                         val url: String)
