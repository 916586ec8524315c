/*
 * Maps each replacement-purchase origin to the label held in value.
 */
package com.obmetia.lib.analytics.properties

enum class AnalyticsBuyReplacementOriginProperties(val value: String) {
    FILTER("Filter"),
    CATALOG("Catalog"),
    RAP("RAP"),
}
