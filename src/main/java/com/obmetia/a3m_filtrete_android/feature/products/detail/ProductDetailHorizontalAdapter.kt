/*
 * Turns a FilterSizeDetail into one horizontal row per icon, in the order best, better, good, then
 * inactive, and drops any icon whose rawUrl is null or empty. Each icon's rating becomes its view
 * type, and the type picks one of four layouts. The three active layouts share one holder type.
 * Active rows are tinted with the detail's header start color, and show the rating label only on
 * the first row of each rating. Inactive rows get a fixed drawable. All rows load their icon
 * through loadDrawableWithColorGlide with the white color resource.
 */
package com.obmetia.a3m_filtrete_android.feature.products.detail

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.loadDrawableWithColorGlide

class ProductDetailHorizontalAdapter(
    private val filterSizeDetail: FilterSizeDetail,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled once in init and never changed afterwards, so the item count and positions stay the
     * same for the adapter's life.
     */
    private val listOfIcons = mutableListOf<IconRate>()

    init {
        // The order of these four calls sets the display order and keeps same-rated icons next to
        // each other, which isFirstOfGroup relies on. For example, two best icons and one better
        // icon give BEST at positions 0 and 1 and BETTER at position 2.
        listOfIcons.addAll(filterInvalidIcons(filterSizeDetail.activeBestIcons).map { IconRate(it, IconRating.BEST) })
        listOfIcons.addAll(filterInvalidIcons(filterSizeDetail.activeBetterIcons).map { IconRate(it, IconRating.BETTER) })
        listOfIcons.addAll(filterInvalidIcons(filterSizeDetail.activeGoodIcons).map { IconRate(it, IconRating.GOOD) })
        listOfIcons.addAll(filterInvalidIcons(filterSizeDetail.inactiveIcons).map { IconRate(it, IconRating.INACTIVE) })
    }

    private fun filterInvalidIcons(list: List<ProductImage>) = list.filter { !it.rawUrl.isNullOrEmpty() }

    /**
     * The view type is the rating's ordinal: BEST 0, BETTER 1, GOOD 2, INACTIVE 3.
     */
    override fun getItemViewType(position: Int) = listOfIcons[position].category.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // Any type other than the three active ordinals, which here can only be INACTIVE, gets
            // the inactive layout and holder.
            IconRating.BEST.ordinal -> ViewHolderProducts(parent.inflate(R.layout.product_best))
            IconRating.BETTER.ordinal -> ViewHolderProducts(parent.inflate(R.layout.product_better))
            IconRating.GOOD.ordinal -> ViewHolderProducts(parent.inflate(R.layout.product_good))
            else -> ViewHolderInactive(parent.inflate(R.layout.product_inactive))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An empty url skips both bind paths below, so the row is left unbound.
        if (listOfIcons[position].rawIcon.url.isEmpty()) return

        // Inactive view
        if (holder.itemViewType == IconRating.INACTIVE.ordinal) {
            bindViewHolderInactiveProducts(holder, position)
        } else {
            bindViewHolderActiveProducts(holder, position)
        }
    }

    override fun getItemCount() = listOfIcons.size

    private fun bindViewHolderInactiveProducts(holder: RecyclerView.ViewHolder, position: Int) {
        val iconProduct = listOfIcons[position]
        // Rows of this type were created as ViewHolderInactive in onCreateViewHolder, so the cast
        // matches.
        holder as ViewHolderInactive

        holder.productFilterIconCardView.background = ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.layout_round_corner_product_detail_icon_horizontal_inactive,
            null
        )

        holder.productFilterIconImage.loadDrawableWithColorGlide(
            context,
            iconProduct.rawIcon.url,
            R.color.default_white
        )

        holder.productFilterNameLabel.text = iconProduct.rawIcon.title
    }

    private fun bindViewHolderActiveProducts(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = listOfIcons[position]

        // True at position 0 or where the rating differs from the previous item. For BEST, BEST,
        // BETTER this gives true, false, true.
        val isFirstOfGroup = position == 0 || listOfIcons[position - 1].category != currentItem.category

        holder as ViewHolderProducts

        holder.productFilterNameLabel.text = currentItem.rawIcon.title

        // INVISIBLE rather than GONE keeps the space the label takes in the layout.
        setVisibility(
            target = holder.productFilterRatingLabel,
            // Only show this label if this is the first item of the group
            visible = isFirstOfGroup
        )

        /* Set background and bar color */
        setBackgroundColorAtView(holder.productFilterIconCardView, filterSizeDetail.headerBackgroundColorStart)
        setBackgroundColorAtView(holder.productBar, filterSizeDetail.headerBackgroundColorStart)

        holder.productFilterIconImage.loadDrawableWithColorGlide(
            context,
            currentItem.rawIcon.url,
            R.color.default_white
        )
    }

    /**
     * An empty string leaves the layout's own color. Any other string must be accepted by
     * Color.parseColor, for example "#RRGGBB", or it throws IllegalArgumentException. The view's
     * existing background is recolored in place: a GradientDrawable through setColor, anything
     * else as a ColorDrawable.
     */
    private fun setBackgroundColorAtView(target: View, colorStr: String) {
        if (colorStr.isEmpty()) return

        val colorParsed = Color.parseColor(colorStr)

        target.background.apply {
            if (this is GradientDrawable) {
                this.setColor(colorParsed)
            } else {
                (this as ColorDrawable).color = colorParsed
            }
        }
    }

    private fun setVisibility(target: View, visible: Boolean) {
        if (visible) {
            target.visibility = View.VISIBLE
        } else if (!visible) {
            target.visibility = View.INVISIBLE
        }
    }

    /**
     * Holds the icon, card frame and name for inactive rows; it has no rating label and no bar.
     */
    class ViewHolderInactive(view: View) : RecyclerView.ViewHolder(view) {
        var productFilterIconImage: ImageView = view.findViewById(R.id.filterIcon)
        var productFilterIconCardView: FrameLayout = view.findViewById(R.id.cardViewFilterIcon)
        var productFilterNameLabel: TextView = view.findViewById(R.id.filterName)
    }

    private data class IconRate(val rawIcon: ProductImage, val category: IconRating)

    private enum class IconRating {
        BEST, BETTER, GOOD, INACTIVE
    }

    /**
     * Used by all three active layouts, so each of them must contain the filterIcon,
     * cardViewFilterIcon, body, filterRating and filterName ids.
     */
    private class ViewHolderProducts(view: View) : RecyclerView.ViewHolder(view) {
        var productFilterIconImage: ImageView = view.findViewById(R.id.filterIcon)
        var productFilterIconCardView: FrameLayout = view.findViewById(R.id.cardViewFilterIcon)
        var productBar: View = view.findViewById(R.id.body)
        var productFilterRatingLabel: TextView = view.findViewById(R.id.filterRating)
        var productFilterNameLabel: TextView = view.findViewById(R.id.filterName)
    }
}
