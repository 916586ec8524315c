/*
 * Models the kinds of in-app links, each with an optional deep link, a string resource for the web
 * view title and an optional analytics page name. Every subtype supplies a map function that picks
 * its LinkTuple out of a UserLinks instance, and extractLinks just runs it, so callers resolve a
 * link without switching on the subtype.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.useragreement.data.model.LinkTuple
import com.obmetia.a3m_filtrete_android.feature.useragreement.data.model.UserLinks
import com.obmetia.lib.analytics.events.PageName
import java.io.Serializable

sealed class LinkType(open val deepLink: DeepLink? = null, open val webViewTitle: Int, open val pageName: PageName? = null) : Serializable {

    abstract val map: (UserLinks) -> LinkTuple?
    fun extractLinks(userLinks: UserLinks) = map.invoke(userLinks)

    data class Faq(
        override val deepLink: DeepLinks? = null,
        override val pageName: PageName? = null
    ) : LinkType(deepLink, R.string.help, pageName) {

        override val map = { userLinks: UserLinks? -> userLinks?.help }

        enum class DeepLinks(override val path: String) : DeepLink {
            LOCATION("#location"),
            TROUBLESHOOTING("#troubleshooting"),
            FILTER("#filter"),
            SMART_AIR_PURIFIER("#SmartAirPurifier"),
            PURPLE_AIR_OFFLINE("#!hc-wifi-troubleshooting")
        }
    }

    object Legal : LinkType(null, R.string.legal) {
        override val map = { userLinks: UserLinks? -> userLinks?.legalTerms }
    }

    object Privacy : LinkType(null, R.string.privacy) {
        override val map = { userLinks: UserLinks? -> userLinks?.privacyTerms }
    }

    object Regulatory : LinkType(null, R.string.regulatory) {
        override val map = { userLinks: UserLinks? -> userLinks?.regulatory }
    }

    data class Other(
        val path: String,
        override val deepLink: DeepLink?,
        override val webViewTitle: Int,
        override val pageName: PageName?
    ) : LinkType(deepLink, webViewTitle, pageName) {
        /**
         * Ignores the UserLinks argument and wraps its own fixed path, so the result is the same
         * for any input.
         */
        override val map = { _: UserLinks -> LinkTuple(path) }
    }
}
