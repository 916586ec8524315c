/*
 * One list entry: viewType picks header or row layout, type picks the tap action, and the ids give
 * its label and optional icon.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class ProductViewResources(
    val viewType: ViewType,
    val type: Type,
    @DrawableRes val drawableId: Int?,
    @StringRes val stringId: Int
) {
    enum class ViewType(val value: Int) {
        SECTION(0),
        ITEM(1)
    }

    enum class Type {
        NEW_FILTER,
        NEW_INDOOR,
        NEW_OUTDOOR,
        NEW_RAP,
        REPLACE_FILTER,
        SECTION
    }
}
