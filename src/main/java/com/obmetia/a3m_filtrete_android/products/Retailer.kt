package com.obmetia.a3m_filtrete_android.products

/**
 * Model of a Retailer item. Which is able to sell a filter.
 */
data class Retailer(
    /** name of the retailer ("Amazon") ("Home Depot") ("Homes Direct" ...) */
    val name: String,
    /**
     * UPC deep link to buy the specific UPC code. Use it to open the web or app on the retailer's
     * filter details and add the filter to the cart.
     */
    val deepLinkUrl: String,
    /** Single color logo URL. */
    val smallLogoUrl: String,
    /** Two color logo URL. */
    val mediumLogoUrl: String,
    /** If there is in-stock filter with UPC number in the application */
    val inStock: Boolean
) {
    /**
     * Only the name is returned, so any string form of a Retailer shows just its name.
     */
    override fun toString(): String = name

    /**
     * This is a case-insensitive substring match, so "Amazon.com" or "AMAZON Prime" both count as
     * Amazon.
     */
    fun containsAmazon(): Boolean = name.contains(AMAZON, ignoreCase = true)

    companion object {
        private const val AMAZON = "amazon"
    }
}
