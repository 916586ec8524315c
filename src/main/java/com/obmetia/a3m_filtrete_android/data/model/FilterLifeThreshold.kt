/*
 * Gson fills one band list for smart filters and an Int-keyed map of band lists for barcode
 * filters.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.google.gson.annotations.SerializedName

data class FilterLifeThreshold (
  @SerializedName("smartFilterThresholds")
  val smartFilterRanges: List<FilterLifeRange>,
  @SerializedName("barcodeFilterThresholds")
  val barcodeFilterRanges: HashMap<Int, List<FilterLifeRange>>
)
