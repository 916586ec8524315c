/*
 * Mutable paging state: an optional Int callback, page counters, status flags and a float
 * threshold; loading more pages starts out allowed.
 */
package com.obmetia.magiccharts.chart.config

data class PaginationConfig(
    var onPaginationListener: ((Int) -> Unit)? = null,
    var lastPageAdded: Int = 0,
    var page: Int = 0,
    var newPageSize: Int = 0,
    var isNewPage: Boolean = false,
    var hasPageBeenReset: Boolean = false,
    var ableToLoadMorePage: Boolean = true,
    var paginationThreshold: Float = 0f,
)
