/*
 * Routes the retailer load results to the View. A success installs the list, the final UPC status
 * picks which bottom-sheet screen shows, and a product request is forwarded.
 */
package com.obmetia.a3m_filtrete_android.products

/**
 * Presents (demonstrates) a list of retailers selling a filter UPC.
 */
class ProductRetailersPresenter(private val view: ProductRetailersContract.View) : ProductRetailersContract.Presenter {

    /**
     * Bind retailers to the View.
     */
    override fun onSuccess(retailers: List<Retailer>) {
        view.createLayoutManager()
        view.createAdapter(retailers)
    }

    override fun onFinally(upcStatus: ProductRetailerResponse.FilterUpcStatus) {
        when {
            // A bad UPC wins over a non-empty list. An empty or missing adapter means no
            // retailers.
            upcStatus == ProductRetailerResponse.FilterUpcStatus.FILTER_INCORRECT_UPC -> view.alertFilterHasBadUpc()
            view.isEmpty() -> view.alertNoRetailers()
            else -> view.showRetailersList()
        }
    }

    override fun onShowProductsRequired() {
        view.showProducts()
    }

}
