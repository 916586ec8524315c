/*
 * Pairs a filter family name with its list of size strings; both default to empty.
 */
package com.obmetia.a3m_filtrete_android.feature.products.detail

data class FilterFamilySizeResponse(
    val familyName: String = "",
    val sizeList: List<String> = arrayListOf()
)
