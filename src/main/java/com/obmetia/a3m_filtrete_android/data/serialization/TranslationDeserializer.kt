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

        // An object yields the entry for the selected key, or the "en" entry (the default
        // language) when that key is missing, and a plain string passes through unchanged.
        return (json as? JsonObject)?.let { it.get(selectedLanguage) ?: it.get("en") }?.asString ?: json.asString
    }
}
