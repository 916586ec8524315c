package com.obmetia.a3m_filtrete_android.shared.utils

/**
 * Single-method callback; T is the type of the item passed back on selection.
 */
interface OnItemSelectedListener<T> {
    /**
     * This method is called whenever an item is selected.
     *
     * @param item The chosen item.
     */
    fun onItemSelected(item: T)
}
