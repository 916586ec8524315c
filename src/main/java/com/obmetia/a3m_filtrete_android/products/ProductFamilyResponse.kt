/*
 * One product family's name, image and description from the family list.
 */
package com.obmetia.a3m_filtrete_android.products

data class ProductFamilyResponse(
    val familyName: String,
    val familyImage: ProductImage,
    val familyDescription: String)
