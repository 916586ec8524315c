/*
 * Reads a JSON number into an Int by dropping its fraction, and writes an Int back as a plain JSON
 * number for Gson.
 */
package com.obmetia.a3m_filtrete_android.data.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class RoundedDownIntDeserializerSerializer :
    JsonDeserializer<Int?>,
    JsonSerializer<Int?> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Int? {
        // A null element gives null; otherwise 2.9 is read as 2.
        return json?.asNumber?.toInt()
    }

    override fun serialize(
        src: Int?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return JsonPrimitive(src)
    }
}
