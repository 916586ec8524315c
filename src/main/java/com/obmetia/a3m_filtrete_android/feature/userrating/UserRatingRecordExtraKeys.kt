/*
 * Holds compile-time string keys so that code writing a rating record's extras and code reading
 * them use one spelling.
 */
package com.obmetia.a3m_filtrete_android.feature.userrating

/*
 * User rating record extras keys
 */
const val USER_RATING_RECORD_EXTRA_APP_UPDATED_TIMESTAMP_KEY = "app_updated_timestamp"
const val USER_RATING_RECORD_DETAILS_VISITS_ADDED_KEY = "details_visits"
const val USER_RATING_RECORD_OUTDOORS_ADDED_KEY = "outdoors_added"
const val USER_RATING_RECORD_EXTRA_FILTERS_ADDED_KEY = "filters_added"
const val USER_RATING_RECORD_EXTRA_FILTERS_REPLACED_KEY = "filters_replaced"
