/*
 * Binds tips held in TipPresenter's TipResponse into list rows, reading the presenter on every
 * count and bind instead of keeping its own copy. Each row shows a title and description, plus an
 * icon loaded through Glide only when the tip has a URL.
 */
package com.obmetia.a3m_filtrete_android.tips

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.util.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.loadBitmapWithCenterCropGlide

class TipAdapter(private val tipPresenter: TipPresenter,
                 private val context: Context) : RecyclerView.Adapter<TipAdapter.ViewHolder>() {

    /**
     * With the default empty TipResponse this stays zero until a load stores tips.
     */
    override fun getItemCount(): Int = tipPresenter.getTipResponse().tips.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipAdapter.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.view_tip_list_item))
    }

    override fun onBindViewHolder(holder: TipAdapter.ViewHolder, position: Int) {
        val tip = tipPresenter.getTipResponse().tips[position]
        holder.titleTip.text = tip.title
        holder.descriptionTip.text = tip.description
        if(!tip.iconUrl.isNullOrEmpty()) {
            holder.imageTip.loadBitmapWithCenterCropGlide(context, tip.iconUrl)}
    }

    /**
     * Looks up the three row views once per inflated row, so rebinding reuses them.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageTip: ImageView = view.findViewById(R.id.imageViewTipIcon)
        var titleTip: TextView = view.findViewById(R.id.textViewTipTitle)
        var descriptionTip: TextView = view.findViewById(R.id.textViewTipDescription)
    }
}
