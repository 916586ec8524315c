/*
 * Turns a Retrofit response for a product's retailer lookup into one object holding a flat
 * retailer list and a three-way UPC status. fromApi reads the HTTP code: 200 with a body flattens
 * every entry's retailers and marks the UPC correct, 202 marks it incorrect, and any other code
 * leaves the status unknown with no retailers. isSuccessful and hasIncorrectUpc are both read off
 * that status.
 */
package com.obmetia.a3m_filtrete_android.feature.products.retailers.data.model

import com.obmetia.a3m_filtrete_android.feature.products.detail.FilterRetailersResponse
import com.obmetia.a3m_filtrete_android.feature.products.detail.Retailer
import retrofit2.Response

/**
 * The constructor is private, so fromApi is the only way to build an instance and the status
 * always follows its code rules.
 */
class ProductRetailerResponse private constructor(
    val retailers: List<Retailer>,
    val status: FilterUpcStatus
) {

    enum class FilterUpcStatus {
        FILTER_CORRECT_UPC,
        FILTER_INCORRECT_UPC,
        UNKNOWN_STATUS_FILTER
    }

    val hasIncorrectUpc: Boolean
        get() = (status == FilterUpcStatus.FILTER_INCORRECT_UPC)

    /**
     * Also true for an incorrect UPC, so callers still need hasIncorrectUpc to tell the two apart.
     */
    fun isSuccessful(): Boolean {
        return status != FilterUpcStatus.UNKNOWN_STATUS_FILTER
    }

    companion object {
        private const val REGULAR_FILTERS_WITH_CORRECT_UPC_RESPONSE = 200
        private const val IRREGULAR_FILTERS_WITH_BAD_UPC_RESPONSE = 202

        fun fromApi(response: Response<List<FilterRetailersResponse>>): ProductRetailerResponse {
            var retailers: List<Retailer> = emptyList()
            var status = FilterUpcStatus.UNKNOWN_STATUS_FILTER

            when (response.code()) {
                REGULAR_FILTERS_WITH_CORRECT_UPC_RESPONSE -> {
                    // Without a body the status stays unknown
                    response.body()?.let { filterRetailersList ->
                        val list = filterRetailersList.map { it.retailers }
                        // Joins the per-entry lists in order: entries holding [A, B] and [C] give
                        // [A, B, C], and an empty body list gives no retailers but still a correct
                        // status.
                        retailers = list.fold(emptyList<Retailer>()) { r1, r2 -> r1 + r2 }
                        status = FilterUpcStatus.FILTER_CORRECT_UPC
                    }
                }
                IRREGULAR_FILTERS_WITH_BAD_UPC_RESPONSE -> {
                    status = FilterUpcStatus.FILTER_INCORRECT_UPC
                }
            }

            return ProductRetailerResponse(
                retailers = retailers,
                status = status
            )
        }
    }
}
