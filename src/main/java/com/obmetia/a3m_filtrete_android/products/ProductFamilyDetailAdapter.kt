/*
 * Binds each entry of the presenter's filter-size list to a product card, reading
 * `productFamilyPresenter.filterSizeDetail.mprList` at the moment each row is bound rather than
 * keeping its own copy. Whoever changes that list must notify this adapter. Each card shows text
 * fields and an optional image, and shows two indicators only for one filter type. It also hosts a
 * nested grid of icons, and both a card tap and the icon adapter report to the same listener.
 */
package com.obmetia.a3m_filtrete_android.products

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.util.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.loadBitmapWithCenterCropGlide
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible

class ProductFamilyDetailAdapter(
    private val productFamilyPresenter: ProductFamilyPresenter,
    private val context: Context,
    private val listener: ProductFamilyDetailAdapter.OnProductDetailContainerSelected
) : RecyclerView.Adapter<ProductFamilyDetailAdapter.ViewHolder>() {

    /**
     * Callback that receives the whole `FilterSizeDetail` of the card that was tapped.
     */
    interface OnProductDetailContainerSelected {
        fun onProductDetailContainerSelected(filterDetail: FilterSizeDetail)
    }

    /**
     * Looks up every child view once when the holder is created, so binding only assigns values.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var productFilterImageContent: ImageView
        var productFilterMPR: TextView
        var productFilterTitle: TextView
        var productFilterDescription: TextView
        var productFilterBluetooth: ImageView
        var productFilterSmartAir: TextView
        /**
         * Nullable because `findViewById` may not find the nested list. Binding dereferences it
         * with `!!`, so the card layout must contain `recyclerViewFilterIcons`.
         */
        var productRecyclerViewFilterIcons: RecyclerView?

        init {
            productFilterImageContent = view.findViewById(R.id.productFilterImage)
            productFilterMPR = view.findViewById(R.id.productFilterMPR)
            productFilterTitle = view.findViewById(R.id.productFilterTitle)
            productFilterDescription = view.findViewById(R.id.productFilterDescription)
            productFilterBluetooth = view.findViewById(R.id.productFilterBluetooth)
            productFilterSmartAir = view.findViewById(R.id.productFilterSmartAir)
            productRecyclerViewFilterIcons = view.findViewById(R.id.recyclerViewFilterIcons)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductFamilyDetailAdapter.ViewHolder {
        return ProductFamilyDetailAdapter.ViewHolder(parent.inflate(R.layout.product_filter_detail_card))
    }

    override fun onBindViewHolder(holder: ProductFamilyDetailAdapter.ViewHolder, position: Int) {
        // Position indexes straight into `mprList`, so the list must not shrink between
        // `getItemCount` and binding without a notify.
        val productFamilyResponse: FilterSizeDetail = productFamilyPresenter
                .filterSizeDetail
                .mprList[position]

        holder.productFilterTitle.text = productFamilyResponse.nationalName
        holder.productFilterDescription.text = productFamilyResponse.detailDescription
        holder.productFilterMPR.text = productFamilyResponse.mpr

        // An empty URL takes the `else` branch. Glide's pending load for this recycled holder is
        // cancelled and the drawable removed, so a previous row's image cannot show up or arrive
        // late.
        if (productFamilyResponse.filterImage.url.isNotEmpty()) {
            holder
                .productFilterImageContent
                .loadBitmapWithCenterCropGlide(context, productFamilyResponse.filterImage.url)
        } else {
            Glide.with(context).clear(holder.productFilterImageContent)
            holder.productFilterImageContent.setImageDrawable(null)
        }

        // Both smart indicators are visible only when `filterType` equals `"sensor"` exactly. Any
        // other value, including a different letter case, hides them.
        val areEqual = productFamilyResponse.filterType == SMART_FILTER
        holder.productFilterBluetooth.setVisible(areEqual)
        holder.productFilterSmartAir.setVisible(areEqual)

        // A new grid layout manager and icon adapter are created on every bind, so recycled
        // holders never keep a previous row's icons.
        holder.productRecyclerViewFilterIcons!!.layoutManager = GridLayoutManager(context, NUMBER_COLUMNS_ICONS)
        holder.productRecyclerViewFilterIcons!!.adapter = ProductFamilyIconAdapter(productFamilyResponse, context, listener)

        holder.itemView.setOnClickListener {
            listener.onProductDetailContainerSelected(productFamilyResponse)
        }
    }

    override fun getItemCount(): Int {
        // Reads the presenter's live list size, so this is zero until the presenter has filled the
        // list.
        return productFamilyPresenter.filterSizeDetail.mprList.size
    }

    companion object {
        private const val SMART_FILTER = "sensor"
        /**
         * Width of the icon grid: eight icons fit per row before wrapping.
         */
        private const val NUMBER_COLUMNS_ICONS = 8
    }
}
