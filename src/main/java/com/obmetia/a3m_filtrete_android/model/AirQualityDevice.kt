/*
 * Describes an air-quality device: its sample list, measure units and ranges, coordinates, and a
 * hook for adjusting its ranges.
 */
package com.obmetia.a3m_filtrete_android.model

interface AirQualityDevice : Device {
    var dataList: List<DataSample>
    val deviceMeasureUnits: String
    val deviceMeasureRanges: List<MeasureRange>
    val latitude: Float
    val longitude: Float

    fun adjustMeasureRanges(): List<MeasureRange>
}
