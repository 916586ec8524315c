/*
 * Shows the icons of one filter size in a RecyclerView, and reports a tap on any icon as a
 * selection of that whole size. The init block flattens the size's four icon lists into one list
 * that backs every position. For each icon with a URL, onBindViewHolder gives inactive icons the
 * inactive rounded background and gives the others a fresh copy of the layout's own background,
 * tinted with the header start color. It then loads the icon image through the shared Glide
 * extension.
 */
package com.obmetia.a3m_filtrete_android.products

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.util.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.loadDrawableWithColorGlide

class ProductFamilyIconAdapter(
    private val filterSizeDetail: FilterSizeDetail,
    private val context: Context,
    private val listener: ProductFamilyDetailAdapter.OnProductDetailContainerSelected
) : RecyclerView.Adapter<ProductFamilyIconAdapter.ViewHolder>() {

    /**
     * Filled once in init: addAll copies the elements, so later changes to filterSizeDetail's
     * lists don't change positions or the item count.
     */
    private val listOfIcons = mutableListOf<ProductImage>()

    init {
        // Order sets display order: best, then better, then good, then inactive. An icon present
        // in two lists is added twice.
        listOfIcons.addAll(filterSizeDetail.activeBestIcons)
        listOfIcons.addAll(filterSizeDetail.activeBetterIcons)
        listOfIcons.addAll(filterSizeDetail.activeGoodIcons)
        listOfIcons.addAll(filterSizeDetail.inactiveIcons)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var productFilterIconImage: ImageView = view.findViewById(R.id.filterIcon)
        var productFilterIconCardView: FrameLayout = view.findViewById(R.id.cardViewFilterIcon)
        /**
         * Kept from the layout at holder creation, so a recycled holder can rebuild the active
         * background after an inactive drawable has replaced it.
         */
        val activeBackground: Drawable.ConstantState? = productFilterIconCardView.background?.constantState
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflate(R.layout.product_filter_detail_card_icon))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val icon = listOfIcons[position]

        // Icons with an empty URL get neither a background change nor an image load in this
        // binding.
        if (icon.url.isNotEmpty()) {

            // Inactive icons get the inactive background; the others are tinted with the header start color.
            if (filterSizeDetail.inactiveIcons.contains(icon)) {
                holder.productFilterIconCardView.background = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.layout_round_corner_product_detail_icon_inactive,
                    null
                )
            } else {
                holder.productFilterIconCardView.background =
                    holder.activeBackground?.newDrawable(context.resources)?.mutate()
                if (filterSizeDetail.headerBackgroundColorStart.isNotEmpty()) {
                    // Assumes the layout background is a GradientDrawable. Color.parseColor
                    // accepts strings such as "#1E88E5" and throws IllegalArgumentException for
                    // unknown formats.
                    holder.productFilterIconCardView.background.let {
                        (it as GradientDrawable).setColor(
                            Color.parseColor(filterSizeDetail.headerBackgroundColorStart)
                        )
                    }
                }
            }

            // Passes R.color.default_white as the color argument of the shared Glide loader.
            holder.productFilterIconImage.loadDrawableWithColorGlide(
                context,
                icon.url,
                R.color.default_white
            )
        }

        // Every icon reports the same filterSizeDetail, so a tap selects the size, never a single
        // icon.
        holder.itemView.setOnClickListener {
            listener.onProductDetailContainerSelected(filterSizeDetail)
        }
    }

    override fun getItemCount() = listOfIcons.size
}
