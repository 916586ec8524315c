/*
 * Carries a filter's location and filter labels, ids and type, plus a mutable selection flag.
 */
package com.obmetia.a3m_filtrete_android.filter.viewmodel

data class FilterViewModel(
    val locationLabel: String,
    val filterId: String,
    val locationId: String,
    val filterLabel: String,
    var filterType: String,
    override var isSelected: Boolean = false
) : SelectableView
