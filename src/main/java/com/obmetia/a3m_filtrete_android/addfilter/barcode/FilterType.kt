/*
 * Pairs each filter kind with its lowercase string form in type.
 */
package com.obmetia.a3m_filtrete_android.addfilter.barcode

enum class FilterType(val type:String) {
    SENSOR("sensor"),
    BARCODE("barcode")
}
