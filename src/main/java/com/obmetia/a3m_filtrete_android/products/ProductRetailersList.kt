package com.obmetia.a3m_filtrete_android.products

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ViewFlipper
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible

class ProductRetailersList(
    private val context: Context,
    private val showProductFamilyFragment: () -> Unit,
    private val bottomSheetContentChooser: ViewFlipper,
    private val retailersList: RecyclerView,
    private val progressBar: ProgressBar
) : ProductRetailersContract.View {

    override var presenter: ProductRetailersContract.Presenter? = null
    override var adapterBuilder: ProductRetailersContract.View.AdapterBuilder? = null

    /**
     * The FilterID was able to find the Filter in the catalog. However there's not retailer available
     * for this upc number at all. So, retailers will not be able see this filter.
     */
    override fun alertNoRetailers() {
        // Indexes 0, 1 and 2 must match the child order in the flipper layout: no retailers, bad
        // UPC, then the list.
        bottomSheetContentChooser.displayedChild = 0
        hideProgressBar()
    }

    /**
     * The FilterID not able to find the a Filter in the catalog. To avoid any inconsistency
     * between how the filter shows up in the recognition sensor vs how we show it up
     * in the product catalog, you will have to redirect user to the Product page.
     */
    override fun alertFilterHasBadUpc() {
        // The button is looked up inside the flipper, and its listener is set again on every call.
        bottomSheetContentChooser
            .findViewById<Button>(R.id.buttonViewProducts)
            .setOnClickListener { presenter?.onShowProductsRequired() }

        bottomSheetContentChooser.displayedChild = 1
        hideProgressBar()
    }

    /**
     * The FilterID was successfully able to find the upc number in the catalog. So, at least one retailer has
     * an option retailing this filter upc number.
     */
    override fun showRetailersList() {
        bottomSheetContentChooser.displayedChild = 2
        hideProgressBar()
    }

    override fun showProducts() {
        showProductFamilyFragment()
    }

    override fun createLayoutManager() {
        retailersList.layoutManager = LinearLayoutManager(context)
    }

    override fun createAdapter(retailers: List<Retailer>) {
        // With no adapterBuilder nothing is bound, so isEmpty stays true and onFinally shows the
        // no-retailers screen.
        adapterBuilder?.let {
            retailersList.adapter = it.createAdapter(retailers)
            retailersList.adapter?.notifyDataSetChanged()
        }
    }

    override fun showProgressBar() {
        // The progress bar and the flipper are shown one at a time; hideProgressBar swaps them
        // back.
        progressBar.setVisible(true)
        bottomSheetContentChooser.setVisible(false)
    }

    override fun hideProgressBar() {
        progressBar.setVisible(false)
        bottomSheetContentChooser.setVisible(true)
    }

    /**
     * Having no adapter at all counts as empty.
     */
    override fun isEmpty(): Boolean = (retailersList.adapter?.itemCount ?: 0) == 0
}
