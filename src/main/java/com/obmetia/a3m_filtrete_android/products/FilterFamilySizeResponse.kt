/*
 * Holds a filter family name with its size labels, both defaulting empty.
 */
package com.obmetia.a3m_filtrete_android.products

data class FilterFamilySizeResponse(
    val familyName: String = "",
    val sizeList : List<String> = ArrayList()
)
