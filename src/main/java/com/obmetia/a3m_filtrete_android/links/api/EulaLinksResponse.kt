/*
 * Gson model of the EULA links reply: five named link entries and an OS type, each entry holding
 * English and French URLs and an integer last-modified value.
 */
package com.obmetia.a3m_filtrete_android.links.api

import com.google.gson.annotations.SerializedName

data class EulaLinksResponse(
    val links: LinkList,
    @SerializedName("OSType")
    val osType: String
) {
    data class LinkList(
        val legalTerms: LinkTuple,
        val privacyTerms: LinkTuple,
        val help: LinkTuple,
        val regulatory: LinkTuple,
        val faq: LinkTuple
    )

    /**
     * Both URLs are nullable, so either language may be missing from an entry.
     */
    data class LinkTuple(
        @SerializedName("enURL")
        val enUrl: String?,
        @SerializedName("frURL")
        val frUrl: String?,
        val lastModified: Int
    )
}
