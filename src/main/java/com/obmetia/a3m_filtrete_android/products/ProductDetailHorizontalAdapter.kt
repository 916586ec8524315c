/*
 * Shows one FilterSizeDetail's feature icons as a horizontal list of tiles. The init block
 * flattens four icon lists into listOfIcons, in the order best, better, good, inactive. Each
 * entry's rating ordinal is its view type, which picks the layout in onCreateViewHolder and the
 * bind path in onBindViewHolder. Active tiles take the detail's header start color for the card
 * and the bar. They show the rating label only on the first tile of each rating group, which
 * relies on the grouped order built in init.
 */
package com.obmetia.a3m_filtrete_android.products

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.util.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.loadDrawableWithColorGlide

class ProductDetailHorizontalAdapter (
    private val filterSizeDetail: FilterSizeDetail,
    private val context: Context
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val listOfIcons = arrayListOf<IconRate>()

    /**
     * The order matters because labels are placed by comparing each entry with the one before it.
     * For example, 2 best and 1 better icon fill positions 0 and 1 with BEST and position 2 with
     * BETTER, so labels show at positions 0 and 2.
     */
    init {
        listOfIcons.addAll(filterSizeDetail.activeBestIcons.map { IconRate(it, IconRating.BEST) })
        listOfIcons.addAll(filterSizeDetail.activeBetterIcons.map { IconRate(it, IconRating.BETTER) })
        listOfIcons.addAll(filterSizeDetail.activeGoodIcons.map { IconRate(it, IconRating.GOOD) })
        listOfIcons.addAll(filterSizeDetail.inactiveIcons.map { IconRate(it, IconRating.INACTIVE) })
    }

    private enum class IconRating {
        BEST,
        BETTER,
        GOOD,
        INACTIVE
    }

    private data class IconRate(
        val rawIcon: ProductImage,
        val category: IconRating
    )

    /**
     * Here the ordinal serves as the view type: BEST 0, BETTER 1, GOOD 2, INACTIVE 3. RecyclerView
     * reuses holders only within the same type.
     */
    override fun getItemViewType(position: Int): Int = listOfIcons[position].category.ordinal

    /**
     * Types 0 to 2 share ViewHolderProducts with different layouts. Since getItemViewType yields
     * only ordinals 0 to 3, only INACTIVE reaches the else branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            IconRating.BEST.ordinal -> ViewHolderProducts(parent.inflate(R.layout.product_best))
            IconRating.BETTER.ordinal -> ViewHolderProducts(parent.inflate(R.layout.product_better))
            IconRating.GOOD.ordinal -> ViewHolderProducts(parent.inflate(R.layout.product_good))
            else -> ViewHolderInactive(parent.inflate(R.layout.product_inactive))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Items with an empty url are not bound, so their row is hidden and keeps its space.
        val hasIcon = listOfIcons[position].rawIcon.url.isNotEmpty()
        holder.itemView.visibility = if (hasIcon) View.VISIBLE else View.INVISIBLE
        if (!hasIcon) return
        // The holder's itemViewType equals the type it was created with, so each bind method's
        // cast matches the class built in onCreateViewHolder.
        val iconType = holder.itemViewType
        if (iconType == IconRating.INACTIVE.ordinal) {
            bindViewHolderInactiveProducts(holder, position)
        } else {
            bindViewHolderActiveProducts(holder, position)
        }
    }

    /**
     * Inactive tiles get a fixed rounded background instead of the detail's color, and they have
     * no rating label.
     */
    fun bindViewHolderInactiveProducts(holder: RecyclerView.ViewHolder, position: Int) {
        val iconRate = listOfIcons[position]
        val viewHolder = holder as ViewHolderInactive
        //Set Inactive Background
        viewHolder.productFilterIconCardView.background = ResourcesCompat.getDrawable(context.resources, R.drawable.layout_round_corner_product_detail_icon_horizontal_inactive, null)
        //Set Icon Image
        viewHolder.productFilterIconImage.loadDrawableWithColorGlide(
            context,
            iconRate.rawIcon.url,
            R.color.default_white
        )
        //Set the Filter Label Name
        viewHolder.productFilterNameLabel.text = iconRate.rawIcon.title

    }

    private fun bindViewHolderActiveProducts(holder: RecyclerView.ViewHolder, position: Int) {
        // The label check below reads the previous entry. Position 0 short-circuits the condition,
        // so index -1 is never read.
        val productItem = listOfIcons[position]
        // Do not show label if it is not the first one
        val showRatingLabel: Boolean = position == 0 ||
                listOfIcons[position-1].category !=  productItem.category

        val viewHolder = holder as ViewHolderProducts

        //Set Product Label
        viewHolder.productFilterNameLabel.text = productItem.rawIcon.title

        setVisibility(viewHolder.productFilterRatingLabel, showRatingLabel)

        //Set Filter Tile Color
        setBackgroundColorAtView(viewHolder.productFilterIconCardView, filterSizeDetail.headerBackgroundColorStart)

        //Set Bar Color
        setBackgroundColorAtView(viewHolder.productBar, filterSizeDetail.headerBackgroundColorStart)

        //Set Icon Image
        viewHolder.productFilterIconImage.loadDrawableWithColorGlide(
            context,
            productItem.rawIcon.url,
            R.color.default_white
        )

    }

    /**
     * This holder has no bar or rating label, so inactive binding sets only the background, icon
     * and name.
     */
    class ViewHolderInactive(view: View): RecyclerView.ViewHolder(view) {
        var productFilterIconImage: ImageView = view.findViewById(R.id.filterIcon)
        var productFilterIconCardView: FrameLayout = view.findViewById(R.id.cardViewFilterIcon)
        var productFilterNameLabel: TextView = view.findViewById(R.id.filterName)
    }

    /**
     * Views are looked up once per holder, so rebinding a recycled tile skips repeated
     * findViewById calls.
     */
    private class ViewHolderProducts(view: View): RecyclerView.ViewHolder(view) {
        var productFilterIconImage: ImageView = view.findViewById(R.id.filterIcon)
        var productFilterIconCardView: FrameLayout = view.findViewById(R.id.cardViewFilterIcon)
        var productBar: View = view.findViewById(R.id.body)
        var productFilterRatingLabel: TextView = view.findViewById(R.id.filterRating)
        var productFilterNameLabel: TextView = view.findViewById(R.id.filterName)
    }

    override fun getItemCount() = listOfIcons.size

    /**
     * Recolors the view's existing background in place, so a GradientDrawable keeps its shape and
     * only gets a new fill. Any other background is cast to ColorDrawable. An empty string leaves
     * the background unchanged. Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB"
     * and throws IllegalArgumentException on unknown formats.
     */
    fun setBackgroundColorAtView(target: View, colorStr: String) {
        if (colorStr.isEmpty()) return
        val color = Color.parseColor(colorStr)
        val background = target.background
        if (background is GradientDrawable) {
            background.setColor(color)
        } else {
            (background as ColorDrawable).color = color
        }
    }

    /**
     * Hides with INVISIBLE rather than GONE, so a hidden rating label still takes its layout
     * space.
     */
    fun setVisibility(target: View, visible:  Boolean) {
        if (visible) target.visibility = View.VISIBLE else target.visibility = View.INVISIBLE
    }
}
