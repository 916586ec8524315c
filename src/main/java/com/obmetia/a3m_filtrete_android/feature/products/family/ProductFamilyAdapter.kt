/*
 * Binds product-family cards in a RecyclerView from the presenter's familyProducts list, which is
 * read on every bind and count. Each card shows the family's name and description plus its image,
 * loaded through Glide with a placeholder. Taps and image-load failures go back to the host
 * through OnProductFamilyContainerSelected. The adapter keeps no copy of the data, so the host
 * must call the notify methods after that list changes.
 */
package com.obmetia.a3m_filtrete_android.feature.products.family

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.products.detail.ProductFamilyResponse
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.loadBitmapWithPlaceholder

class ProductFamilyAdapter(
    private val productFamilyPresenter: ProductFamilyPresenter,
    private val context: Context,
    private val mCallback: OnProductFamilyContainerSelected
) : RecyclerView.Adapter<ProductFamilyAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var productFamilyImage: ImageView = view.findViewById(R.id.imageViewFamilyIcon)
        var productFamilyTitle: TextView = view.findViewById(R.id.textViewFamilyName)
        var productFamilyDescription: TextView = view.findViewById(R.id.textViewFamilyDescription)
        var productFamilyContainer: ConstraintLayout = view.findViewById(R.id.layoutFamilyCard)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.product_family_card))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position indexes the same list getItemCount sizes, so the two stay in range only while
        // that list is unchanged between notify calls.
        val productFamilyResponse = productFamilyPresenter.familyProducts[position]

        holder.productFamilyTitle.text = productFamilyResponse.familyName
        holder.productFamilyDescription.text = productFamilyResponse.familyDescription

        if (productFamilyResponse.familyImage.url.isNotEmpty()) {
            holder.productFamilyImage.loadBitmapWithPlaceholder(
                context,
                productFamilyResponse.familyImage.url,
                R.drawable.ic_product_placeholder_dark
            ) {
                // Reports the family whose image failed, so the host can react for that item.
                mCallback.errorLoadingImage(productFamilyResponse)
            }
        } else {
            // A recycled holder may still have a pending load or an earlier family's image.
            // Clearing both keeps the wrong picture from showing when the url is empty.
            Glide.with(context).clear(holder.productFamilyImage)
            holder.productFamilyImage.setImageDrawable(null)
        }

        // The listener is replaced on each bind, so a reused view reports the family name of its
        // current item.
        holder.productFamilyContainer.setOnClickListener {
            mCallback.onProductFamilyContainerSelected(productFamilyResponse.familyName)
        }
    }

    override fun getItemCount(): Int {
        return productFamilyPresenter.familyProducts.size
    }

    interface OnProductFamilyContainerSelected{
        fun onProductFamilyContainerSelected(familyName: String)
        fun errorLoadingImage(productFamilyResponse: ProductFamilyResponse)
    }
}
