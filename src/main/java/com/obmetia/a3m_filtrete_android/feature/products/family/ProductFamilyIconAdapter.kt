/*
 * Lists the icons of one filter size as tiles. The constructor collects the best, better, good and
 * inactive icons in that order and drops any whose rawUrl is null or empty. Binding styles each
 * tile by its group: inactive icons get a fixed inactive background, and the others are tinted
 * with the header start colour when one is set. A tap on any tile reports the whole filter size to
 * the listener.
 */
package com.obmetia.a3m_filtrete_android.feature.products.family

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.products.detail.FilterSizeDetail
import com.obmetia.a3m_filtrete_android.feature.products.detail.ProductImage
import com.obmetia.a3m_filtrete_android.feature.products.familydetail.ProductFamilyDetailAdapter
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.loadDrawableWithColorGlide

class ProductFamilyIconAdapter(
    private val filterSizeDetail: FilterSizeDetail,
    private val context: Context,
    private val listener: ProductFamilyDetailAdapter.OnProductDetailContainerSelected
) : RecyclerView.Adapter<ProductFamilyIconAdapter.ViewHolder>() {

    private val listOfIcons = mutableListOf<ProductImage>()

    init {
        // The order of these calls sets the display order; an icon present in two lists appears
        // twice.
        listOfIcons.addAll(filterInvalidIcons(filterSizeDetail.activeBestIcons))
        listOfIcons.addAll(filterInvalidIcons(filterSizeDetail.activeBetterIcons))
        listOfIcons.addAll(filterInvalidIcons(filterSizeDetail.activeGoodIcons))
        listOfIcons.addAll(filterInvalidIcons(filterSizeDetail.inactiveIcons))
    }

    private fun filterInvalidIcons(list: List<ProductImage>) = list.filter { !it.rawUrl.isNullOrEmpty() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.product_filter_detail_card_icon))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val icon = listOfIcons[position]
        // Each bind starts from a fresh copy of the layout's default background, so a recycled
        // holder drops the inactive drawable or tint of its last item; mutate keeps setColor from
        // changing the shared state of other tiles.
        holder.productFilterIconCardView.background =
            holder.defaultBackgroundState?.newDrawable(context.resources)?.mutate()
        // The filter checked rawUrl, but styling and image loading depend on url; with an empty
        // url the tile keeps the default background and shows no image.
        if (icon.url.isNotEmpty()) {
            // contains compares by equality, so an icon equal to an entry in inactiveIcons is
            // styled inactive whichever list added it.
            if (filterSizeDetail.inactiveIcons.contains(icon))
                holder.productFilterIconCardView.background = ResourcesCompat.getDrawable(
                    context.resources, R.drawable.layout_round_corner_product_detail_icon_inactive, null
                )
            else if (filterSizeDetail.headerBackgroundColorStart.isNotEmpty()) {
                // Needs the default background to be a GradientDrawable; Color.parseColor throws
                // IllegalArgumentException for a colour string it can't parse, such as one without
                // the leading #.
                val background = holder.productFilterIconCardView.background as GradientDrawable
                background.setColor(Color.parseColor(filterSizeDetail.headerBackgroundColorStart))
            }
            holder.productFilterIconImage.loadDrawableWithColorGlide(context, icon.url, R.color.default_white)
        }
        holder.itemView.setOnClickListener {
            listener.onProductDetailContainerSelected(filterSizeDetail)
        }
    }

    override fun getItemCount() = listOfIcons.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var productFilterIconImage: ImageView = view.findViewById(R.id.filterIcon)
        var productFilterIconCardView: FrameLayout = view.findViewById(R.id.cardViewFilterIcon)
        /**
         * Captured once at creation, before any bind changes the background, so it always reflects
         * the layout's original drawable.
         */
        val defaultBackgroundState = productFilterIconCardView.background?.constantState
    }
}
