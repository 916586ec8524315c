/*
 * Contract for items whose selection state can be read and changed in place.
 */
package com.obmetia.a3m_filtrete_android.filter.viewmodel

interface SelectableView {
    var isSelected: Boolean
}
