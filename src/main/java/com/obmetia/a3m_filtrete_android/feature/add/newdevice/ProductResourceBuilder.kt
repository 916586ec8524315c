/*
 * Assembles the ordered entry list the adapter shows through a small DSL. Each addXSection call
 * appends a SECTION header entry and then runs the given lambda on a section-specific builder
 * whose methods append ITEM entries after it. Section methods return this, so calls chain, and the
 * chain order is the on-screen order. All inner builders write into the one shared list, and build
 * hands out a separate list that later additions do not change.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.add.newdevice.ProductViewResources.Type
import com.obmetia.a3m_filtrete_android.feature.add.newdevice.ProductViewResources.Type.NEW_FILTER
import com.obmetia.a3m_filtrete_android.feature.add.newdevice.ProductViewResources.Type.NEW_INDOOR
import com.obmetia.a3m_filtrete_android.feature.add.newdevice.ProductViewResources.Type.NEW_OUTDOOR
import com.obmetia.a3m_filtrete_android.feature.add.newdevice.ProductViewResources.Type.NEW_RAP
import com.obmetia.a3m_filtrete_android.feature.add.newdevice.ProductViewResources.Type.REPLACE_FILTER
import com.obmetia.a3m_filtrete_android.feature.add.newdevice.ProductViewResources.Type.SECTION
import com.obmetia.a3m_filtrete_android.feature.add.newdevice.ProductViewResources.ViewType

class ProductResourceBuilder {

    /**
     * Holds headers and items together in insertion order; the adapter relies on each header
     * coming right before its items.
     */
    private val productViewResourcesList = mutableListOf<ProductViewResources>()

    /**
     * Inner so its methods append to the outer builder's list.
     */
    inner class AirFilterSectionBuilder {
        // hasFilter changes only the label, "add another" against "add"; type and icon stay the
        // same.
        fun addFilterProduct(hasFilter: Boolean) {
            if (hasFilter) {
                addProduct(
                    NEW_FILTER,
                    R.drawable.ic_regular_filter_small,
                    R.string.new_device_add_another_filter
                )
            } else {
                addProduct(
                    NEW_FILTER,
                    R.drawable.ic_regular_filter_small,
                    R.string.new_device_add_filter
                )
            }
        }

        fun addFilterReplaceProduct() {
            addProduct(
                REPLACE_FILTER,
                R.drawable.ic_replace,
                R.string.new_device_replace_filter
            )
        }
    }

    /**
     * The header is added before the lambda runs so its items land under it; a lambda that adds
     * nothing leaves a header with no rows.
     */
    fun addAirFiltersSection(builder: AirFilterSectionBuilder.() -> Unit): ProductResourceBuilder {
        addSection(R.string.new_device_section_air_filter)
        builder.invoke(AirFilterSectionBuilder())

        return this
    }

    inner class RapSectionBuilder {
        fun addSmartRapProduct() {
            addProduct(
                NEW_RAP,
                R.drawable.ic_add_rap,
                R.string.new_device_rap_text
            )
        }
    }

    fun addAirPurifiersSection(
        isRapEnabled: Boolean,
        builder: RapSectionBuilder.() -> Unit
    ): ProductResourceBuilder {
        // When isRapEnabled is false neither the header nor the lambda runs, so the whole section
        // is left out.
        if (isRapEnabled) {
            addSection(R.string.new_device_section_rap)
            builder.invoke(RapSectionBuilder())
        }

        return this
    }

    inner class AirQualitySectionBuilder {
        fun addAirQualityProduct() {
            addProduct(
                NEW_INDOOR,
                R.drawable.ic_add_button_circle,
                R.string.new_device_add_monitor
            )
        }
    }

    fun addAirQualityMonitorsSection(builder: AirQualitySectionBuilder.() -> Unit): ProductResourceBuilder {
        addSection(R.string.new_device_section_air_quality_monitors)
        builder.invoke(AirQualitySectionBuilder())

        return this
    }

    inner class OutdoorSectionBuilder {
        fun addOutdoorProduct() {
            addProduct(
                NEW_OUTDOOR,
                R.drawable.ic_location_pin_gray,
                R.string.new_device_outdoor_text
            )
        }
    }

    fun addOutdoorSection(builder: OutdoorSectionBuilder.() -> Unit): ProductResourceBuilder {
        addSection(R.string.new_device_section_outdoor)
        builder.invoke(OutdoorSectionBuilder())

        return this
    }

    /**
     * Headers carry no drawable; the adapter's header holder reads only stringId.
     */
    private fun addSection(@StringRes titleRes: Int) {
        productViewResourcesList.add(
            ProductViewResources(
                viewType = ViewType.SECTION,
                type = SECTION,
                drawableId = null,
                stringId = titleRes
            )
        )
    }

    /**
     * Product items always get an icon, so the row's image is always set for them.
     */
    private fun addProduct(type: Type, @DrawableRes iconRes: Int, @StringRes textRes: Int) {
        productViewResourcesList.add(
            ProductViewResources(
                viewType = ViewType.ITEM,
                type = type,
                drawableId = iconRes,
                stringId = textRes
            )
        )
    }

    /**
     * toList returns a new list, so later calls on this builder do not change what was already
     * built.
     */
    fun build() = productViewResourcesList.toList()
}
