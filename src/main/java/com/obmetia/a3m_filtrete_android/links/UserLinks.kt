/*
 * Holds one set of legal, privacy, help, regulatory and FAQ links as a Realm object, tagged with
 * the region code it was fetched for. The companion's fromApi builds an instance from an API
 * response by converting each link through LinkTuple.fromApi.
 */
package com.obmetia.a3m_filtrete_android.links

import com.obmetia.a3m_filtrete_android.links.api.EulaLinksResponse
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Every constructor parameter has a default, which gives the no-argument constructor Realm needs.
 * The uniqueId key defaults to 1, so every instance built with defaults shares that key.
 */
open class UserLinks(

        @PrimaryKey
        var uniqueId: Int = 1,

        var legalTerms: LinkTuple? = LinkTuple(),
        var privacyTerms: LinkTuple? = LinkTuple(),
        var help: LinkTuple? = LinkTuple(),
        var regulatory: LinkTuple? = LinkTuple(),
        var faq: LinkTuple? = LinkTuple(),

        var region: String = "") : RealmObject() {

        companion object {

                /**
                 * uniqueId is left at its default of 1. The region enum is reduced to its code
                 * string, because that is what the region field stores.
                 */
                fun fromApi(eulaLinksResponse: EulaLinksResponse, region: SupportedLocales.Region): UserLinks {
                        val links = eulaLinksResponse.links
                        return UserLinks(
                                legalTerms = LinkTuple.fromApi(links.legalTerms),
                                privacyTerms = LinkTuple.fromApi(links.privacyTerms),
                                help = LinkTuple.fromApi(links.help),
                                regulatory = LinkTuple.fromApi(links.regulatory),
                                faq = LinkTuple.fromApi(links.faq),
                                region = region.code)
                }
        }
}
