/*
 * Maps a filter-life percentage to one of four quality bands, each carrying a status string and
 * three colors. The companion first turns a barcode reading into a percentage, then picks the band
 * whose inclusive range holds it.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.obmetia.a3m_filtrete_android.R

enum class FilterQuality(
  val statusTextResId: Int,
  val statusColorResId: Int,
  val statusStartColorResId: Int,
  val statusEndColorResId: Int,
  val minValue: Int,
  val maxValue: Int
) {
  NEW(
    R.string.filter_percentage_new,
    R.color.filter_quality_new,
    R.color.filter_air_quality_good_dark,
    R.color.filter_air_quality_good_light,
    minValue = 90,
    maxValue = 100
  ),
  GOOD(
    R.string.filter_percentage_good,
    R.color.filter_quality_good,
    R.color.filter_air_quality_good_dark,
    R.color.filter_air_quality_good_light,
    minValue = 11,
    maxValue = 89
  ),
  REPLACE_SOON(
    R.string.filter_percentage_replace_soon,
    R.color.filter_quality_replace_soon,
    R.color.filter_air_quality_bad_dark,
    R.color.filter_air_quality_bad_light,
    minValue = 5,
    maxValue = 10
  ),
  REPLACE_NOW(
    R.string.filter_percentage_replace_now,
    R.color.filter_quality_replace_now,
    R.color.filter_air_quality_bad_dark,
    R.color.filter_air_quality_bad_light,
    minValue = 0,
    maxValue = 4
  );


  companion object {

    /**
     * Calculates the filter quality based on a scanned barcode.
     *
     *  Filter Quality = (currentValue * 100) / totalValue in percentage,
     *  with totalValue taken as at least 1.
     */
    fun calculateBarcodeFilterQuality(currentValue: Int, totalValue: Int): FilterQuality {
      // Integer division truncates: 45 of 50 gives 4500 / 50 = 90, which is NEW, while 44 gives
      // 88, which is GOOD. A zero or negative total is treated as 1.
      val value = currentValue * 100 / totalValue.coerceAtLeast(1)
      return calculateFilterPercentageQuality(value)
    }

    fun calculateFilterPercentageQuality(value: Int): FilterQuality {
      // Bands are tested from highest to lowest, and together they cover every integer from 0 to
      // 100 without gaps.
      return if (NEW.minValue <= value && NEW.maxValue >= value) {
        NEW
      } else if (GOOD.minValue <= value && GOOD.maxValue >= value) {
        GOOD
      } else if (REPLACE_SOON.minValue <= value && REPLACE_SOON.maxValue >= value) {
        REPLACE_SOON
      } else {
        // Anything no band matches lands here, including values above 100 and negative values.
        REPLACE_NOW
      }
    }
  }
}
