/*
 * One colored filter-life band from minValue to maxValue; Gson decodes name with
 * TranslationDeserializer, not as a plain string.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.obmetia.a3m_filtrete_android.data.serialization.TranslationDeserializer
import com.google.gson.annotations.JsonAdapter

data class FilterLifeRange(
  val color: String,
  val semiCircleColor: String,
  @JsonAdapter(TranslationDeserializer::class) val name: String,
  val maxValue: Int,
  val minValue: Int
)
