/*
 * Binds each size string from the presenter's filterFamilySizeResponse.sizeList to a card and
 * reports taps to a listener. The adapter keeps no copy of the data: the item count and the row
 * text are read from the presenter on every call. The owner must therefore call
 * notifyDataSetChanged after the presenter's list changes.
 */
package com.obmetia.a3m_filtrete_android.feature.products.familysize

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.products.family.ProductFamilyPresenter
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate

class ProductFamilySizeAdapter(
    private val productFamilyPresenter: ProductFamilyPresenter,
    private val listener: OnProductFamilySizeContainerSelected
) :
    RecyclerView.Adapter<ProductFamilySizeAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var productFamilySizeContainer: ConstraintLayout = view.findViewById(R.id.productFamilySizeContainer)
        var productSize: TextView = view.findViewById(R.id.productSize)
    }

    /**
     * Implemented by the hosting screen to receive the size text of the tapped card.
     */
    interface OnProductFamilySizeContainerSelected {
        fun onProductFamilySizeContainerSelected(familySize: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductFamilySizeAdapter.ViewHolder {
        return ProductFamilySizeAdapter.ViewHolder(parent.inflate(R.layout.product_family_size_card))
    }

    override fun onBindViewHolder(holder: ProductFamilySizeAdapter.ViewHolder, position: Int) {
        // The position indexes the same sizeList that getItemCount measures, so both must see the
        // same list between refreshes.
        val productFamilyResponseSize = productFamilyPresenter.filterFamilySizeResponse.sizeList[position]
        holder.productSize.text = productFamilyResponseSize
        // The click listener is replaced on every bind, so a recycled holder reports the size of
        // its current row and not an earlier one.
        holder.productFamilySizeContainer.setOnClickListener {
            listener.onProductFamilySizeContainerSelected(productFamilyResponseSize)
        }
    }

    override fun getItemCount(): Int = productFamilyPresenter.filterFamilySizeResponse.sizeList.size
}
