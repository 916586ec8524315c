/*
 * Holds one legal document's English and French URLs plus a last-modified Date as a Realm object;
 * fromApi builds it from the Gson-parsed API tuple, and resolveLanguage picks the URL for a
 * locale.
 */
package com.obmetia.a3m_filtrete_android.feature.useragreement.data.model

import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import io.realm.RealmObject
import java.util.Date
import java.util.concurrent.TimeUnit

open class LinkTuple (
        var urlInEnglish: String? = null,

        var urlInFrench: String? = null,

        var lastModified: Date? = null
): RealmObject() {

    // French falls back to the English link when no French one is stored
    fun resolveLanguage(language: SupportedLocales.Language): String? = when(language) {
        SupportedLocales.Language.EN -> urlInEnglish
        SupportedLocales.Language.FR -> urlInFrench ?: urlInEnglish
    }

    companion object {
        fun fromApi (tuple: EulaLinksResponse.LinkTuple): LinkTuple {
            // The API gives seconds, so 90 becomes Date(90000) in milliseconds.
            return LinkTuple(
                    tuple.enUrl,
                    tuple.frUrl,
                    Date(TimeUnit.SECONDS.toMillis(tuple.lastModified.toLong()))
            )
        }
    }
}
