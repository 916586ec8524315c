/*
 * Builds the single Realm row of legal-document links from an API response. fromApi converts each
 * of the five response tuples through LinkTuple.fromApi and stores the region's code alongside
 * them, always with id 1, so every result shares one primary key.
 */
package com.obmetia.a3m_filtrete_android.feature.useragreement.data.model

import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

// All links of legal documents along with the user region. It will represent a single row in the table.
open class UserLinks (
        @PrimaryKey
        var uniqueId: Int = 1,

        var legalTerms: LinkTuple? = LinkTuple(),

        var privacyTerms: LinkTuple? = LinkTuple(),

        var help: LinkTuple? = LinkTuple(),

        var regulatory: LinkTuple? = LinkTuple(),

        var faq: LinkTuple? = LinkTuple(),

        var region: String = ""

): RealmObject() {

    companion object {
        fun fromApi(eulaLinksResponse: EulaLinksResponse, region: SupportedLocales.Region): UserLinks {
            val links = eulaLinksResponse.links
            // Arguments are positional, so their order must stay in step with the constructor: id,
            // legalTerms, privacyTerms, help, regulatory, faq, region.
            return UserLinks(
                    1,
                    LinkTuple.fromApi(links.legalTerms),
                    LinkTuple.fromApi(links.privacyTerms),
                    LinkTuple.fromApi(links.help),
                    LinkTuple.fromApi(links.regulatory),
                    LinkTuple.fromApi(links.faq),
                    region.code
            )
        }
    }
}
