/*
 * Listener told when chart point colors change or an empty chart is selected.
 */
package com.obmetia.a3m_filtrete_android.feature.details

interface OnChartChangedListener {

    fun onChartPointColorChanged(startColor: Int, endColor: Int)

    fun onEmptyChartSelected()
}
