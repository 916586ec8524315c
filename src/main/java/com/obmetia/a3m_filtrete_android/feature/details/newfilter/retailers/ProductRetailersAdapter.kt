/*
 * Renders each Retailer as a row with a logo loaded through Glide, an optional name and an
 * availability line. The adapter holds the list and replaces it as a whole in updateRetailers.
 * Each RetailerViewHolder asks presenter.isDRSSupported() to choose the availability text and
 * sends row taps to presenter.onRetailerAction. The adapter and every holder it creates share the
 * same presenter.
 */
package com.obmetia.a3m_filtrete_android.feature.details.newfilter.retailers

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.products.detail.Retailer
import com.obmetia.a3m_filtrete_android.shared.extensions.getColorCompat
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.loadWithGlide
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible

/**
 * The list defaults to empty, so no rows appear until updateRetailers is called.
 */
class ProductRetailersAdapter(
    private var retailers: List<Retailer> = emptyList(),
    private val presenter: ProductRetailersContract.AdapterPresenter,
) :
    RecyclerView.Adapter<ProductRetailersAdapter.RetailerViewHolder>() {

    override fun onBindViewHolder(retailerViewHolder: RetailerViewHolder, position: Int) {
        retailerViewHolder.bind(retailers[position])
    }

    override fun getItemCount(): Int {
        return retailers.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RetailerViewHolder {
        return RetailerViewHolder(
            parent.inflate(R.layout.view_retailers_item),
            presenter
        )
    }

    /**
     * Swaps the list reference and makes RecyclerView rebind every row, because no per-item change
     * is reported.
     */
    fun updateRetailers(retailers: List<Retailer>) {
        this.retailers = retailers
        notifyDataSetChanged()
    }

    class RetailerViewHolder(
        val view: View,
        val presenter: ProductRetailersContract.AdapterPresenter,
    ) :
        RecyclerView.ViewHolder(view) {

        fun bind(retailer: Retailer) {
            val context = view.context
            // The listener is set again on every bind, so a recycled row reports the retailer it
            // now shows.
            view.setUpItemViewClickListener(retailer)

            view
                .findViewById<AppCompatImageView>(R.id.retailerLogo)
                .loadWithGlide(context, retailer.mediumLogoUrl)

            // Rows are recycled, so the name is shown again here in case an earlier bind hid it in
            // the DRS branch below.
            view
                .findViewById<AppCompatTextView>(R.id.retailerName)
                .setVisible(true)
            @StringRes
            val availabilityDescription = when {
                // Branch order matters: when containsAmazon() is true and the presenter reports
                // DRS support, this branch wins even for an out-of-stock retailer. It hides the
                // name and leaves its text unset.
                retailer.containsAmazon() && presenter.isDRSSupported() -> {
                    view
                        .findViewById<AppCompatTextView>(R.id.retailerName)
                        .setVisible(false)
                    R.string.availability_at_amazon
                }

                retailer.inStock -> {
                    view
                        .findViewById<AppCompatTextView>(R.id.retailerName).text = retailer.name
                    R.string.availability_retailer_with_stock
                }

                else -> {
                    view
                        .findViewById<AppCompatTextView>(R.id.retailerName).text = retailer.name
                    R.string.availability_retailer_without_stock
                }
            }

            // Only in-stock rows get the coloured prefix. An in-stock row that does not match the
            // first branch gets with_stock text and the prefix. A containsAmazon row that is out
            // of stock takes the DRS branch but still gets plain text because of !inStock.
            val availabilityText =
                if (availabilityDescription == R.string.availability_retailer_without_stock ||
                    !retailer.inStock
                ) {
                    SpannableString(view.context.getString(availabilityDescription))
                } else {
                    createRetailerDescription(context, availabilityDescription)
                }
            view
                .findViewById<AppCompatTextView>(R.id.retailerAvailability)
                .text = availabilityText
        }

        private fun View.setUpItemViewClickListener(retailer: Retailer) {
            this.setOnClickListener {
                presenter.onRetailerAction(retailer)
            }
        }

        /**
         * Joins the "available" string and the description with no separator added, then colours
         * only the first availableTitle.length characters. For example, a 9-character title
         * colours indices 0 to 8.
         */
        private fun createRetailerDescription(
            context: Context,
            @StringRes descriptionResource: Int,
        ): SpannableString {
            val availableTitle = context.getString(R.string.available)
            val descriptionText = context.getString(descriptionResource)
            val retailerText = availableTitle + descriptionText

            val retailerDescription = SpannableString(retailerText)
            retailerDescription.setSpan(
                ForegroundColorSpan(
                    context.getColorCompat(R.color.product_retailers_available)
                ),
                0,
                availableTitle.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            return retailerDescription
        }

    }
}
