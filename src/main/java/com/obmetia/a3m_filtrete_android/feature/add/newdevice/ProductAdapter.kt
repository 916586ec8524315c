/*
 * Shows a flat list of ProductViewResources as a RecyclerView of section headers and tappable
 * product rows, and turns a tap on a row into the matching presenter callback. getItemViewType
 * exposes each entry's ViewType value, onCreateViewHolder picks the header or row layout from that
 * value, and onBindViewHolder hands the entry to the holder's bind. A private decoration, added
 * when the adapter is attached, reserves and paints a 1dp line under every product row but not
 * under headers. The list is only read by index here.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.add.newdevice.ProductViewResources.Type
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate

class ProductAdapter(
    val presenter: NewDeviceContract.AdapterPresenter,
    private val productViewResourcesList: List<ProductViewResources>
) : RecyclerView.Adapter<ProductAdapter.BaseProductViewHolder>() {

    /**
     * The decoration is built from the RecyclerView's own context, so its size and color come from
     * that view's resources.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.run {
            addItemDecoration(DividerItemDecoration(context))
            // Inside run, super still means the adapter's parent class; run only changes the
            // receiver for unqualified calls such as addItemDecoration and context.
            super.onAttachedToRecyclerView(recyclerView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseProductViewHolder {
        return when (viewType) {
            // Only SECTION's value 0 selects the header layout; any other value, including ITEM's
            // 1, gets the product row layout.
            ProductViewResources.ViewType.SECTION.value -> SectionViewHolder(parent.inflate(R.layout.layout_product_list_section))
            else -> ProductViewHolder(parent.inflate(R.layout.layout_product_list_item))
        }
    }

    override fun getItemCount() = productViewResourcesList.size

    /**
     * This int comes back as viewType in onCreateViewHolder and is read again by the divider
     * decoration, so all three must agree on the mapping.
     */
    override fun getItemViewType(position: Int) = productViewResourcesList[position].viewType.value

    override fun onBindViewHolder(holder: BaseProductViewHolder, position: Int) {
        holder.bind(productViewResourcesList[position])
    }

    /**
     * Header rows only show a title and get no click listener, so tapping them does nothing.
     */
    private class SectionViewHolder(itemView: View) : BaseProductViewHolder(itemView) {
        override fun bind(productViewResources: ProductViewResources) {
            itemView.run {
                val productSectionTitle = findViewById<TextView>(R.id.textViewSectionName)
                productSectionTitle.text = resources.getText(productViewResources.stringId)
            }
        }
    }

    /**
     * Declared inner so its click handler can reach the adapter's presenter.
     */
    inner class ProductViewHolder(itemView: View) : BaseProductViewHolder(itemView) {
        override fun bind(productViewResources: ProductViewResources) {
            itemView.run {
                findViewById<TextView>(R.id.textViewProductName).text = resources.getText(productViewResources.stringId)
                // When drawableId is null the ImageView is not touched, so a recycled row keeps
                // the image from its earlier bind.
                productViewResources.drawableId?.let { drawableId ->
                    findViewById<ImageView>(R.id.imageViewProductList).setImageResource(drawableId)
                }
                // The listener is replaced on every bind, so a recycled row reports the type of
                // the entry it shows now.
                setOnClickListener { onProductClick(productViewResources.type) }
            }
        }

        /**
         * Maps each product Type to exactly one presenter call; SECTION falls to else and does
         * nothing.
         */
        private fun onProductClick(type: ProductViewResources.Type) {
            when (type) {
                Type.NEW_FILTER -> presenter.onNewFilterSelected()
                Type.NEW_OUTDOOR -> presenter.onNewOutdoorSelected()
                Type.NEW_INDOOR -> presenter.onNewIndoorSelected()
                Type.NEW_RAP -> presenter.onNewRapSelected()
                Type.REPLACE_FILTER -> presenter.onReplaceFilterSelected()
                else -> return
            }
        }
    }

    private class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

        private val paint = Paint()
        /**
         * Holds pixels, not dp: 1dp scaled by display density and truncated, so at density 2.625
         * it is 2.
         */
        private val dividerHeightDp = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics
        ).toInt()

        init {
            paint.style = Paint.Style.FILL
            paint.color = ContextCompat.getColor(context, R.color.gray_050)
        }

        /**
         * Space is reserved below ITEM rows only, giving onDraw a gap to paint into without
         * covering the next child.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // With no adapter this is null and falls to the else branch, so no offset is reserved.
            val viewType = parent.adapter?.getItemViewType(position)

            when (viewType) {
                ProductViewResources.ViewType.ITEM.value -> outRect.set(0, 0, 0, dividerHeightDp)
                else -> outRect.setEmpty()
            }
        }

        /**
         * Paints the same strip that getItemOffsets reserved, from each row's bottom edge down by
         * dividerHeightDp.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val childCount = parent.childCount
            // Only children currently laid out are visited, so off-screen rows draw nothing.
            for (i in 0..childCount - 1) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                val viewType = parent.adapter?.getItemViewType(position)

                when (viewType) {
                    ProductViewResources.ViewType.ITEM.value -> c.drawRect(
                        child.left.toFloat(), child.bottom.toFloat(),
                        child.right.toFloat(), (child.bottom + dividerHeightDp).toFloat(), paint
                    )
                }
            }
        }
    }

    /**
     * Common holder type so the adapter can bind any row through one bind call, whichever layout
     * it uses.
     */
    abstract class BaseProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(productViewResources: ProductViewResources)
    }
}
