/*
 * Parcelable base for filter rows, giving the location, label, UPC and identifiers each kind
 * supplies.
 */
package com.obmetia.a3m_filtrete_android.main.filter

import android.os.Parcelable

abstract class FilterViewModel: Parcelable {
    abstract val locationLabel: String
    abstract val locationId: String
    abstract val filterLabel: String
    abstract val UPC: String
    abstract val filterId: String
}
