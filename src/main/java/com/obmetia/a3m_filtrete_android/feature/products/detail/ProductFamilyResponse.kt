/*
 * Carries a product family's name, image and description.
 */
package com.obmetia.a3m_filtrete_android.feature.products.detail

data class ProductFamilyResponse(
    val familyName: String,
    val familyImage: ProductImage,
    val familyDescription: String
)
