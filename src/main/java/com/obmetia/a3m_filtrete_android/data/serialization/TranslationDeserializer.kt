package com.obmetia.a3m_filtrete_android.data.serialization

import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

class TranslationDeserializer : JsonDeserializer<String> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): String {
        val selectedLanguage: String =
            if (SupportedLocales.retrieveUserLanguage() == SupportedLocales.Language.FR) {
                "fr-CA"
            } else {
                "en"
            }

        // An object yields the entry for the selected key, and a plain string passes through
        // unchanged. An object missing that key reaches asString, which a JsonObject does not
        // support.
        return (json as? JsonObject)?.get(selectedLanguage)?.asString ?: json.asString
    }
}
