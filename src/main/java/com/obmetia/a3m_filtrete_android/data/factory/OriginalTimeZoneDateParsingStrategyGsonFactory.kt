/*
 * Builds a Gson whose Date deserializer accepts a local date-time or a date-only string and yields
 * null when neither parses. Both patterns lack a zone offset, so SimpleDateFormat reads them in
 * the device's default time zone.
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

private const val DATE_STRING_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
private const val SHORT_DATE_STRING_FORMAT = "yyyy-MM-dd"

class OriginalTimeZoneDateParsingStrategyGsonFactory : GsonFactory {

    override fun createGson(): Gson {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(Date::class.java, object : JsonDeserializer<Date?> {
            override fun deserialize(
                element: JsonElement?,
                type: Type?,
                context: JsonDeserializationContext?
            ): Date? {

                var dateOrNull: Date? = null

                try {
                    // A new formatter per value shares no parser state between calls;
                    // parse(String) ignores trailing text, so a value with a zone suffix still
                    // matches and the suffix is dropped. A null element makes !! throw, which
                    // lands in the catch.
                    dateOrNull = SimpleDateFormat(
                        DATE_STRING_FORMAT,
                        Locale.getDefault()
                    ).parse(element!!.asString)
                } catch (firstException: Exception) {
                    dateOrNull = null
                    // Fall back to the date-only format
                    if (element != null) {
                        // A value with no time part fails the first pattern and parses here as
                        // midnight local time.
                        try {
                            dateOrNull = SimpleDateFormat(
                                SHORT_DATE_STRING_FORMAT,
                                Locale.getDefault()
                            ).parse(element.asString)
                        } catch (lastException: Exception) {
                            // The failure is logged and null is returned rather than thrown.
                            gsonBuilder.logError(lastException)
                        }
                    }
                }

                return dateOrNull
            }
        }
        )

        // The registered deserializer handles reading Dates; setDateFormat governs how Gson writes
        // them.
        return gsonBuilder
            .setDateFormat(DATE_STRING_FORMAT)
            .create()
    }
}
