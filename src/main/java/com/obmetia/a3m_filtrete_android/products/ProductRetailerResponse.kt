/*
 * Turns a Retrofit response into a single retailer list plus a status chosen by HTTP code. The
 * private constructor makes fromApi the only way to build one.
 */
package com.obmetia.a3m_filtrete_android.products

import retrofit2.Response

class ProductRetailerResponse private constructor(
  val retailers: List<Retailer>,
  val status: FilterUpcStatus
) {
  companion object {
    private const val REGULAR_FILTERS_WITH_CORRECT_UPC_RESPONSE = 200
    private const val IRREGULAR_FILTERS_WITH_BAD_UPC_RESPONSE = 202

    fun fromApi(
      response: Response<List<FilterRetailersResponse>>
    ): ProductRetailerResponse {
      var retailers = emptyList<Retailer>()
      var status = FilterUpcStatus.UNKNOWN_STATUS_FILTER
      // A 200 with a body gives FILTER_CORRECT_UPC, and a 202 gives FILTER_INCORRECT_UPC with no
      // retailers. Any other code, or a 200 with a null body, keeps UNKNOWN_STATUS_FILTER and an
      // empty list.
      when (response.code()) {
        REGULAR_FILTERS_WITH_CORRECT_UPC_RESPONSE -> {
          response.body()?.let { it ->
            retailers = it.map { it.retailers }.fold(emptyList<Retailer>()) { acc, nextList -> acc + nextList }
            status = FilterUpcStatus.FILTER_CORRECT_UPC
          }
        }
        IRREGULAR_FILTERS_WITH_BAD_UPC_RESPONSE -> {
          status = FilterUpcStatus.FILTER_INCORRECT_UPC
        }
      }
      return ProductRetailerResponse(retailers, status)
    }
  }

  enum class FilterUpcStatus { FILTER_CORRECT_UPC, FILTER_INCORRECT_UPC, UNKNOWN_STATUS_FILTER }
}
