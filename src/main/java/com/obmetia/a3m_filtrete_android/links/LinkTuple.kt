/*
 * Holds one link in English and French, with its modification time, as a Realm-persisted object.
 * It is built empty, from explicit values, or from an API response. Callers pick the URL for a
 * language through resolveLanguage, which applies a French-to-English fallback.
 */
package com.obmetia.a3m_filtrete_android.links

import com.obmetia.a3m_filtrete_android.links.api.EulaLinksResponse
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales
import io.realm.RealmObject
import java.util.Date

open class LinkTuple : RealmObject {

    /*                                                                                        *
     * Constructor                                                                            *
     *                                                                                        */

    @Suppress("unused")
    constructor() {
        // Realm needs a no-argument constructor to create stored objects, and all fields start
        // null here.
        urlInEnglish = null
        urlInFrench = null
        lastModified = null
    }

    /**
     * Used by fromApi, and any argument may be null.
     */
    constructor(urlInEnglish: String?, urlInFrench: String?, lastModified: Date?) : super() {
        this.urlInEnglish = urlInEnglish
        this.urlInFrench = urlInFrench
        this.lastModified = lastModified
    }

    /*                                                                                        *
     * Public properties                                                                      *
     *                                                                                        */

    var urlInEnglish: String? = null
    var urlInFrench: String? = null
    /**
     * Null only when built with the empty constructor or with null passed in. fromApi multiplies
     * the response's lastModified by 1,000 before building the Date, so it is read as seconds:
     * 1,700 becomes 1,700,000 ms.
     */
    var lastModified: Date? = null

    /*                                                                                        *
     * Public                                                                                 *
     *                                                                                        */

    fun resolveLanguage(language: SupportedLocales.Language): String? =
        when (language) {
            // A French user with urlInFrench null and urlInEnglish set gets the English URL. An
            // English user never falls back, so a null urlInEnglish returns null.
            SupportedLocales.Language.FR -> urlInFrench ?: urlInEnglish
            SupportedLocales.Language.EN -> urlInEnglish
        }

    /*                                                                                        *
     * Companion object                                                                       *
     *                                                                                        */

    companion object {

        /*                                                                                        *
         * Public                                                                                 *
         *                                                                                        */

        fun fromApi(tuple: EulaLinksResponse.LinkTuple): LinkTuple = LinkTuple(tuple.enUrl, tuple.frUrl, Date(tuple.lastModified * 1_000L))
    }
}
