/*
 * Registers Koin factories for the product retailers and product detail presenters, each built
 * anew per injection. Callers supply the view through parametersOf, and the container resolves the
 * other constructor arguments with get().
 */
package com.obmetia.a3m_filtrete_android.feature.products

import com.obmetia.a3m_filtrete_android.feature.details.newfilter.retailers.ProductRetailersContract
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.retailers.ProductRetailersPresenter
import com.obmetia.a3m_filtrete_android.feature.products.detail.ProductDetailContract
import com.obmetia.a3m_filtrete_android.feature.products.detail.ProductDetailPresenter
import com.obmetia.lib.analytics.properties.AnalyticsBuyReplacementOriginProperties
import org.koin.dsl.module

val productsModule = module {
    // Parameters are destructured by position, so callers must pass the view first, then the
    // buy-replacement analytics origin.
    factory<ProductRetailersContract.Presenter> { (view: ProductRetailersContract.View, analyticsTriggerBuyReplacementProperties: AnalyticsBuyReplacementOriginProperties) ->
        ProductRetailersPresenter(
            view,
            get(),
            analyticsTriggerBuyReplacementProperties
        )
    }
    // Each get() resolves by the type of the matching constructor parameter.
    factory<ProductDetailContract.Presenter> { (view: ProductDetailContract.View) ->
        ProductDetailPresenter(
            view,
            get(),
            get(),
            get()
        )
    }
}
