package com.obmetia.a3m_filtrete_android.products

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.util.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.loadBitmapWithFitCenterGlide

class ProductFamilyAdapter(private val productFamilyPresenter: ProductFamilyPresenter,
                           private val context: Context, private val mCallback: OnProductFamilyContainerSelected): RecyclerView.Adapter<ProductFamilyAdapter.ViewHolder>() {

    /**
     * Function from adapter to get number of filter families
     * @return number of filter families
     */
    override fun getItemCount(): Int {
        // Reads the presenter's list on every call, so the count always matches the list that
        // onBindViewHolder indexes into.
        return productFamilyPresenter.familyProducts.size

    }

    /**
     * Bind details of family to the adapter
     * @param holder view holder of the item
     * @param position position of item in the filter family list
     */
    override fun onBindViewHolder(holder: ProductFamilyAdapter.ViewHolder, position: Int) {
        val filterItem = productFamilyPresenter.familyProducts[position]
        holder.productFamilyTitle.text = filterItem.familyName
        holder.productFamilyDescription.text = filterItem.familyDescription

        // With an empty URL no image load is started for this row.
        if (filterItem.familyImage.url.isNotEmpty()) {
            holder.productFamilyImage.loadBitmapWithFitCenterGlide(context, filterItem.familyImage.url)
        } else {
            Glide.with(context).clear(holder.productFamilyImage)
            holder.productFamilyImage.setImageDrawable(null)
        }

        // The listener is set again on every bind, so a recycled holder reports the family it now
        // shows, not the one it was first bound to.
        holder.productFamilyContainer.setOnClickListener { mCallback.onProductFamilyContainerSelected(filterItem.familyName) }

    }

    /**
     * Function from adapter to inflate the layout file
     * @return View needed to inflate the image and text
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductFamilyAdapter.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.product_family_card))
    }

    /**
     * Callback to allow user to select a filter family and get details for the specific filter family
     */
    interface OnProductFamilyContainerSelected {
        fun onProductFamilyContainerSelected(familyName: String)
    }

    /**
     * Default view holder to allow usage of item by the adapter
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up once per holder, so these ids must exist in product_family_card
         * or creating the holder fails.
         */
        var productFamilyImage: ImageView = view.findViewById(R.id.imageViewFamilyIcon)
        var productFamilyTitle: TextView = view.findViewById(R.id.textViewFamilyName)
        var productFamilyDescription: TextView = view.findViewById(R.id.textViewFamilyDescription)
        var productFamilyContainer: ConstraintLayout = view.findViewById(R.id.layoutFamilyCard)
    }

}
