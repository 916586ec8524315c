/*
 * Pairs a title string resource id with a mutable selection flag.
 */
package com.obmetia.a3m_filtrete_android.filter.viewmodel

data class FilterTitleViewModel(
    val titleResId: Int = 0,
    override var isSelected: Boolean = false
) : SelectableView
