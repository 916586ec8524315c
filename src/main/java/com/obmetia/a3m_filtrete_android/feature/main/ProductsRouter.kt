package com.obmetia.a3m_filtrete_android.feature.main

/**
 * Navigation hook for the shop tab. updateSelection also checks the shop item in the bottom bar.
 */
interface ProductsRouter {
    fun showProductsScreen(updateSelection: Boolean = false)
}
