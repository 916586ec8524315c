/*
 * Binds the size strings held in the presenter's filterFamilySizeResponse to cards, one card per
 * size, and passes the tapped card's size to the listener. The adapter keeps no copy of the list,
 * so the list may change only together with a notifyDataSetChanged call from the owner.
 */
package com.obmetia.a3m_filtrete_android.products

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.util.inflate

import kotlinx.android.synthetic.main.product_family_size_card.view.*

class ProductFamilySizeAdapter(
    private val productFamilyPresenter: ProductFamilyPresenter,
    private val listener: OnProductFamilySizeContainerSelected
) : RecyclerView.Adapter<ProductFamilySizeAdapter.ViewHolder>() {
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return ViewHolder(parent.inflate(R.layout.product_family_size_card))
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // Indexes the live presenter list, so position is valid only while that list still matches the
    // count that getItemCount last reported.
    val productFamilyResponseSize = productFamilyPresenter.filterFamilySizeResponse.sizeList[position]
    holder.productSize.text = productFamilyResponseSize
    // The click listener is set again on each bind, so a recycled card reports the size it
    // currently shows.
    holder.productFamilySizeContainer.setOnClickListener {
      listener.onProductFamilySizeContainerSelected(productFamilyResponseSize)
    }
  }

  override fun getItemCount(): Int {
    return productFamilyPresenter.filterFamilySizeResponse.sizeList.size
  }

  class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var productFamilySizeContainer: ConstraintLayout = view.productFamilySizeContainer
    var productSize: TextView = view.productSize
  }

  interface OnProductFamilySizeContainerSelected {
    fun onProductFamilySizeContainerSelected(familySize: String)
  }
}
