package com.obmetia.a3m_filtrete_android.products

import androidx.recyclerview.widget.RecyclerView

/**
 * Contract of the product retailers list. Defined MVP.
 */
interface ProductRetailersContract {

    /**
     * The presenter drives the screen only through these calls. presenter and adapterBuilder start
     * unset and must be assigned before the presenter uses them.
     */
    interface View {

        var presenter: Presenter?
        var adapterBuilder: AdapterBuilder?

        fun alertNoRetailers()
        fun showProgressBar()
        fun hideProgressBar()
        fun alertFilterHasBadUpc()
        fun showRetailersList()
        fun isEmpty():Boolean
        fun showProducts()
        fun createLayoutManager()
        fun createAdapter(retailers: List<Retailer>)

        /**
         * Adapter builder from the View. Useful to the Presenter to request for a RecyclerView.Adapter.
         */
        interface AdapterBuilder {
            /**
             * Creates an adapter from a list of Retailer
             */
            fun createAdapter(retailers: List<Retailer>): RecyclerView.Adapter<out RecyclerView.ViewHolder>
        }
    }

    /**
     * onSuccess binds the rows, and onFinally then chooses the screen. onFinally must run after
     * onSuccess so isEmpty sees the bound adapter.
     */
    interface Presenter {
        fun onSuccess(retailers: List<Retailer>)
        fun onFinally(upcStatus: ProductRetailerResponse.FilterUpcStatus)
        fun onShowProductsRequired()
    }
}
