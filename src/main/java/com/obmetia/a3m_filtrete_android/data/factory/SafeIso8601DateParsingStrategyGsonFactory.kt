/*
 * Builds a Gson whose Date deserializer parses timestamps that carry a zone offset and returns
 * null instead of throwing on bad input. Missing or blank values quietly become null, while other
 * parse failures are logged first.
 */
package com.obmetia.a3m_filtrete_android.data.factory

import com.obmetia.lib.utils.extensions.logError
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

const val ISO_8601_DATE_STRING_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ"

class SafeIso8601DateParsingStrategyGsonFactory : GsonFactory {

    override fun createGson(): Gson {
        val gsonBuilder = GsonBuilder()

        gsonBuilder.registerTypeAdapter(Date::class.java, object : JsonDeserializer<Date?> {
            override fun deserialize(
                jsonElement: JsonElement?,
                type: Type?,
                jsonDeserializationContext: JsonDeserializationContext?
            ): Date? {
                // A null element gives a null string, so !! throws and the catch returns null
                // without logging.
                val dateString = jsonElement?.asString
                return try {
                    SimpleDateFormat(ISO_8601_DATE_STRING_FORMAT, Locale.getDefault()).parse(
                        dateString!!
                    )
                } catch (exception: Exception) {
                    // Missing or blank dates are expected and not logged
                    if (!dateString.isNullOrBlank()) {
                        gsonBuilder.logError(exception)
                    }

                    null
                }
            }
        })

        // The same pattern is used when Gson writes Dates, so values written by this Gson use the
        // pattern this deserializer reads.
        return gsonBuilder.setDateFormat(ISO_8601_DATE_STRING_FORMAT).create()
    }
}
