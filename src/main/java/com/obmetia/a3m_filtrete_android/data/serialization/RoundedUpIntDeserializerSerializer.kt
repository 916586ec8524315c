/*
 * Reads a JSON number into an Int by rounding it up to the next whole number, and writes an Int
 * back as a plain JSON number for Gson.
 */
package com.obmetia.a3m_filtrete_android.data.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import kotlin.math.ceil

class RoundedUpIntDeserializerSerializer :
    JsonDeserializer<Int?>,
    JsonSerializer<Int?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Int? {
        // Rounding happens on the Double, so 2.1 becomes 3 while 2.0 stays 2.
        return json?.asDouble?.let { ceil(it).toInt() }
    }

    override fun serialize(
        src: Int?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return JsonPrimitive(src)
    }
}
