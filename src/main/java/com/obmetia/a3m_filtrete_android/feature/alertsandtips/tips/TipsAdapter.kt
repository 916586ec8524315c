/*
 * Shows tips in a RecyclerView and hands a tapped tip to the selection callback. updateTips diffs
 * the new list against the held one, dispatches the changes and then swaps the list. Each view
 * holder fills the icon, texts, relative time and call to action.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.tips

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.Tip
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.shared.GenericDiffCallback
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.loadBitmapWithFitCenterGlide
import com.obmetia.a3m_filtrete_android.shared.extensions.toTimeAgoText
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.utils.OnItemSelectedListener
import com.obmetia.lib.utils.extensions.log

class TipsAdapter(
    private val selectCallback: OnItemSelectedListener<Tip>,
    tips: List<Tip> = mutableListOf()
) : RecyclerView.Adapter<TipsAdapter.TipViewHolder>() {

    /**
     * Assigning this directly sends no change notifications; updateTips is the path that does.
     */
    var tips = tips

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TipViewHolder(parent.inflate(R.layout.layout_list_tip_item))

    override fun getItemCount() = tips.size

    override fun onBindViewHolder(viewHolder: TipViewHolder, position: Int) {
        val tip = tips[position]
        viewHolder.bind(tip = tip, position = position, count = itemCount) {
            selectCallback.onItemSelected(tip)
        }
    }

    fun updateTips(newTips: List<Tip>) {
        // The comparison uses data-class equality on every Tip; an empty current list always goes
        // through the diff, so the first load is dispatched.
        if (tips.isNotEmpty() && tips == newTips) {
            log("Tips that come from web are the same, update not necessary!")
            return
        }

        // The diff runs from the old list to the new one, and tips is replaced right after
        // dispatch, before RecyclerView rebinds rows from it.
        val diffUtilTips = DiffUtil.calculateDiff(GenericDiffCallback(tips, newTips))
        diffUtilTips.dispatchUpdatesTo(this)
        tips = newTips
    }

    class TipViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(tip: Tip, position: Int, count: Int, onSelected: () -> Unit) {
            val iconUrl = tip.iconUrl
            // Rows are recycled, so a null icon clears any image or load left over from an earlier
            // tip.
            if (iconUrl != null) {
                view.findViewById<ImageView>(R.id.imageViewTip).loadBitmapWithFitCenterGlide(view.context, iconUrl)
            } else {
                Glide.with(view.context).clear(view.findViewById<ImageView>(R.id.imageViewTip))
            }
            view.findViewById<TextView>(R.id.textViewTipTitle).text = tip.title
            view.findViewById<TextView>(R.id.textViewTipDescription).text = tip.description
            tip.tipTimeStamp.toTimeAgoText(view.context.resources).let { text ->
                view.findViewById<TextView>(R.id.textViewTipTime).text = text
                // The spoken text appends position plus one and the item count, so the second of
                // five tips passes 2 and 5.
                view.findViewById<TextView>(R.id.textViewTipTime).contentDescription =
                    "$text${view.resources.getString(R.string.announce_tip_position, position + 1, count)}"
            }
            // Without a call to action the button is hidden, but its click listener below is still
            // set, and it is the only view here that triggers selection.
            tip.callToAction?.let {
                view.findViewById<TextView>(R.id.textViewCta).visible()
                view.findViewById<TextView>(R.id.textViewCta).text = tip.callToAction
            } ?: view.findViewById<TextView>(R.id.textViewCta).gone()

            view.findViewById<TextView>(R.id.textViewCta).setOnClickListener { onSelected() }
        }
    }
}
