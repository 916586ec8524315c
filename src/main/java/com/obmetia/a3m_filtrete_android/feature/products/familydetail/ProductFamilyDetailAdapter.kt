/*
 * Shows each entry of the presenter's filterSizeDetail.mprList as a card with title, description,
 * MPR text, an image, sensor-only indicators and a nested grid of icons. Data is read from the
 * shared presenter on every bind and count, so that list is the single source for both. Card taps
 * and image load failures go to the listener, which is also handed to each nested icon adapter.
 * The icon grid's column count is worked out only after the card has been laid out, from its
 * measured width.
 */
package com.obmetia.a3m_filtrete_android.feature.products.familydetail

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.products.detail.FilterSizeDetail
import com.obmetia.a3m_filtrete_android.feature.products.family.ProductFamilyIconAdapter
import com.obmetia.a3m_filtrete_android.feature.products.family.ProductFamilyPresenter
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.loadBitmapWithPlaceholder
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible

/**
 * Column width in dp, turned into pixels by toPixel. On a 2.0 density screen 44dp is 88px, so a
 * card measuring 360px gets 360 / 88 = 4 columns.
 */
private const val COLUMN_WIDTH = 44F
/**
 * Compared exactly, and case-sensitively, against filterType to decide whether the sensor
 * indicators are shown.
 */
private const val SMART_FILTER = "sensor"

class ProductFamilyDetailAdapter(
    private val productFamilyPresenter: ProductFamilyPresenter,
    private val context: Context,
    private val listener: OnProductDetailContainerSelected
) : RecyclerView.Adapter<ProductFamilyDetailAdapter.ViewHolder>() {

    /**
     * Callbacks raised by this adapter and by the nested icon adapters it creates.
     */
    interface OnProductDetailContainerSelected {
        fun onProductDetailContainerSelected(filterDetail: FilterSizeDetail)
        fun errorLoadingImage(productFamilyResponse: FilterSizeDetail, size: String, family: String)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var productFilterImageContent: ImageView = view.findViewById(R.id.productFilterImage)
        var productFilterMPR: TextView = view.findViewById(R.id.productFilterMPR)
        var productFilterTitle: TextView = view.findViewById(R.id.productFilterTitle)
        var productFilterDescription: TextView = view.findViewById(R.id.productFilterDescription)
        var productFilterBluetooth: ImageView = view.findViewById(R.id.productFilterBluetooth)
        var productFilterSmartAir: TextView = view.findViewById(R.id.productFilterSmartAir)
        var productRecyclerViewFilterIcons: RecyclerView = view.findViewById(R.id.recyclerViewFilterIcons)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.product_filter_detail_card))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes straight into the list whose size getItemCount reports, so that
        // list must stay in step with what the adapter was last told.
        val productFamilyResponse = productFamilyPresenter
            .filterSizeDetail.mprList[position]
        holder.productFilterTitle.setText(productFamilyResponse.nationalName)
        holder.productFilterDescription.setText(productFamilyResponse.detailDescription)
        holder.productFilterMPR.setText(productFamilyResponse.mpr)
        // Only load image if it has url
        if (productFamilyResponse.filterImage.url.isNotEmpty()) {
            // On failure the callback receives the item together with the presenter's current size
            // and familyName.
            holder.productFilterImageContent.loadBitmapWithPlaceholder(context,
                productFamilyResponse.filterImage.url, R.drawable.ic_product_placeholder_dark, {
                    listener.errorLoadingImage(productFamilyResponse, productFamilyPresenter
                        .filterSizeDetail.size, productFamilyPresenter.filterSizeDetail.familyName)
                })
        } else {
            // Clearing any pending Glide request keeps a recycled holder from later getting the
            // image of the item it showed before.
            Glide.with(context).clear(holder.productFilterImageContent)
            holder.productFilterImageContent.setImageResource(R.drawable.ic_product_placeholder_dark)
        }
        // Show smart air label and bluetooth icon only for sensor filters
        val isSmartFilter = productFamilyResponse.filterType == SMART_FILTER
        holder.productFilterBluetooth.setVisible(isSmartFilter)
        holder.productFilterSmartAir.setVisible(isSmartFilter)
        // Define number of columns for the filter Icon
        holder.itemView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val itemWidth = holder.itemView.measuredWidth
                val columnWidth = COLUMN_WIDTH.toPixel(context)
                // Integer division drops the remainder. maxOf keeps at least one column when the
                // card is narrower than one column or still measures 0.
                val columnCount = maxOf(1, itemWidth / columnWidth.toInt())
                holder.productRecyclerViewFilterIcons.layoutManager =
                    GridLayoutManager(context, columnCount)
                val adapter = ProductFamilyIconAdapter(productFamilyResponse, context, listener)
                holder.productRecyclerViewFilterIcons.adapter = adapter

                // Prevents multiple calls
                holder.itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // Add click listener in the container that notifies the listener about that item
        holder.itemView.setOnClickListener {
            listener.onProductDetailContainerSelected(productFamilyResponse)
        }
    }

    /**
     * Converts a dp value to pixels using the display density. The result is a Float, which the
     * caller truncates.
     */
    private fun Float.toPixel(context: Context) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this,
        context.resources.displayMetrics
    )

    /**
     * The item count comes from the same presenter list that onBindViewHolder indexes.
     */
    override fun getItemCount() = productFamilyPresenter.filterSizeDetail.mprList.size

}
