/*
 * Builds the retailers bottom sheet fragment and fills its arguments bundle. The four-argument
 * overload starts from the one-argument overload, so the parent name key is always set first. The
 * list, the UPC flag and the device keys are merged in after it.
 */
package com.obmetia.a3m_filtrete_android.feature.details.newfilter.retailers

import androidx.core.os.bundleOf

import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SmartFilterDevice
import com.obmetia.a3m_filtrete_android.feature.products.detail.Retailer
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_PRODUCT_RETAILERS_IS_INCORRECT_UPC
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_PRODUCT_RETAILERS_LIST
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_PRODUCT_RETAILERS_PARENT
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_PRODUCT_RETAILERS_SMART_FILTER
import com.obmetia.lib.analytics.properties.AnalyticsBuyReplacementOriginProperties

class ProductRetailersViewFactory {

    fun createView(
        retailers: List<Retailer>,
        isIncorrectUpc: Boolean,
        smartFilterDevice: SmartFilterDevice? = null,
        parent: AnalyticsBuyReplacementOriginProperties? = null
    ): ProductRetailersBottomSheetFragment =
        createView(parent).apply {
            // The other overload has just assigned arguments, so this merges into that bundle
            // rather than replacing it.
            arguments?.putAll(
                bundleOf(
                    EXTRA_PRODUCT_RETAILERS_LIST to retailers,
                    EXTRA_PRODUCT_RETAILERS_IS_INCORRECT_UPC to isIncorrectUpc,
                    EXTRA_PRODUCT_RETAILERS_SMART_FILTER to smartFilterDevice
                )
            )
        }

    fun createView(parent: AnalyticsBuyReplacementOriginProperties? = null): ProductRetailersBottomSheetFragment =
        ProductRetailersBottomSheetFragment().apply {
            // Only the origin's name is stored, or null when no origin is given.
            arguments = bundleOf(EXTRA_PRODUCT_RETAILERS_PARENT to parent?.name)
        }

}
