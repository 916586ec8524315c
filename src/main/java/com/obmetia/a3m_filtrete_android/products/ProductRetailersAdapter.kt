/*
 * Binds each Retailer to a row that shows its logo, name and availability text. Each row gets a
 * click that opens either the AmazonFilterLifeActivity (when isDRS) or an ACTION_VIEW intent on
 * the retailer's deep link. The screen is launched with startActivityForResult and
 * REQUEST_RETAILERS_LIST_CLOSED, and a retailer-selected event is logged with the source "Filter"
 * or "Catalog".
 */
package com.obmetia.a3m_filtrete_android.products

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.amazon.AmazonFilterLifeActivity
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.main.filter.FilterViewModel
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.util.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.loadWithGlide
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.core.EXTRA_FILTER_DETAIL_RETAILER_TAG
import com.obmetia.a3m_filtrete_android.core.EXTRA_FILTER_DETAIL_TAG
import com.obmetia.a3m_filtrete_android.core.REQUEST_RETAILERS_LIST_CLOSED

/**
 * Adapter demonstrating list of [Retailer].
 */
class ProductRetailersAdapter(
        var retailers: List<Retailer>,
        private val mixPanelManager: MixpanelManager,
        private val context: Context,
        private val isDRS: Boolean = false,
        private val filter: FilterViewModel? = null) : RecyclerView.Adapter<ProductRetailersAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(parent.inflate(R.layout.view_retailers_item))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val retailer = retailers[position]
        val available = context.getString(R.string.available)
        // The intent is built once for each bind and captured by the click listener. The DRS path
        // still gets the deep link as an extra.
        val intent = if (isDRS) Intent(context, AmazonFilterLifeActivity::class.java)
        else Intent(Intent.ACTION_VIEW, Uri.parse(retailer.deepLinkUrl))
        if (filter != null) {
            intent.putExtra(EXTRA_FILTER_DETAIL_TAG, filter as Parcelable)
        }
        intent.putExtra(EXTRA_FILTER_DETAIL_RETAILER_TAG, retailer.deepLinkUrl)

        holder.itemView.setOnClickListener {
            (holder.itemView.context as Activity).startActivityForResult(intent, REQUEST_RETAILERS_LIST_CLOSED)
            if (isDRS) {
                mixPanelManager.eventRetailersSelected(retailer.name, "Filter")
            } else {
                mixPanelManager.eventRetailersSelected(retailer.name, "Catalog")
            }
        }
        holder.logo.loadWithGlide(holder.itemView.context, retailer.mediumLogoUrl)

        // Rows are recycled and the Amazon branch hides the name, so visibility is reset here on
        // every bind.
        holder.name.setVisible(true)
        // Branch order matters. A name containing "amazon" in any case, in DRS mode, takes the
        // Amazon text even when it is out of stock.
        val availabilityTextId = when {
            retailer.containsAmazon() && isDRS -> {
                holder.name.setVisible(false)
                R.string.availability_at_amazon
            }
            retailer.inStock -> {
                holder.name.text = retailer.name
                R.string.availability_retailer_with_stock
            }
            else -> {
                holder.name.text = retailer.name
                R.string.availability_retailer_without_stock
            }
        }

        // Only in-stock rows get the coloured prefix. With available = "Available " (10 chars),
        // characters 0 to 10 are coloured and the rest stays plain.
        val availabilityText =
                if (availabilityTextId == R.string.availability_retailer_without_stock || !retailer.inStock) {
                    SpannableString(context.getString(availabilityTextId))
                } else {
                    SpannableString("$available${context.getString(availabilityTextId)}").apply {
                        setSpan(
                                ForegroundColorSpan(context.getColorCompat(R.color.air_quality_very_good)),
                                0,
                                available.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

        holder.availabilityRetailer.text = availabilityText
    }

    override fun getItemCount() = retailers.size

    /**
     * Looks up the three child views once per inflated row, so binding reuses them.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var logo = view.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.retailerLogo)
        var name = view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.retailerName)
        var availabilityRetailer = view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.retailerAvailability)
    }
}
