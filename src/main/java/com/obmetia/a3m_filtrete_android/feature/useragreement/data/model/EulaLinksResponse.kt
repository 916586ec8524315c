package com.obmetia.a3m_filtrete_android.feature.useragreement.data.model

import com.google.gson.annotations.SerializedName

/*
    Gson maps the JSON fields onto the properties with the same name. A property whose name differs
    from the JSON field is annotated with @SerializedName("name in json").
 */


data class EulaLinksResponse (
    val links: LinkList,
    @SerializedName("OSType")
    val osType: String
) {

    /**
     * Either URL may be missing from the JSON. lastModified is in whole seconds and becomes a Date
     * when converted into the stored LinkTuple.
     */
    data class LinkTuple (
        @SerializedName("enURL")
        val enUrl: String?,
        @SerializedName("frURL")
        val frUrl: String?,
        val lastModified: Int
    )

    data class LinkList (
        val legalTerms: LinkTuple,
        val privacyTerms: LinkTuple,
        val help: LinkTuple,
        val regulatory: LinkTuple,
        val faq: LinkTuple
    )
}
