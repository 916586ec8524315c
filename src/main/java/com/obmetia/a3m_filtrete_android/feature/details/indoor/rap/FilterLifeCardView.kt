/*
 * Card view that shows the remaining filter life and a colored status label, and switches between
 * an online layout and an offline placeholder. setOnline enables or disables the card and its
 * children, swaps which texts are visible, and records the result in isOnlineState.
 * updateFilterStatus is called through the filter life contract and writes the percentage, the
 * status text and the color only while that flag is true.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.children
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.LayoutFilterLifeCardViewBinding
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.invisible
import com.obmetia.a3m_filtrete_android.shared.extensions.visible

class FilterLifeCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FilterLifeComponentContract.View {

    /**
     * Only setOnline changes this flag; it gates updateFilterStatus, so a late status result
     * cannot overwrite the offline placeholder.
     */
    var isOnlineState = true
        private set

    private val binding = LayoutFilterLifeCardViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Offline hides the value texts with invisible rather than gone, so they keep their layout
     * space while the empty text shows. The label's accessibility text also switches to an offline
     * message.
     */
    fun setOnline(isOnline: Boolean = true) = binding.run {
        if (isOnline) {
            isEnabled = true
            constraintLayoutContent.children.forEach {
                it.isEnabled = true
            }
            textViewFilterStatus.visible()
            textViewRemaining.visible()
            textViewValue.visible()
            textViewEmpty.gone()
            textViewLabel.contentDescription = textViewLabel.text
        } else {
            isEnabled = false
            constraintLayoutContent.children.forEach {
                it.isEnabled = false
            }
            textViewFilterStatus.invisible()
            textViewRemaining.invisible()
            textViewValue.invisible()
            textViewEmpty.visible()
            textViewLabel.contentDescription =
                context.getString(R.string.aqi_offline_filter_life_accessibility)
        }
        isOnlineState = isOnline
    }

    override fun updateFilterStatus(filterLifePercentage: Int, status: String, color: String) {
        if (!isOnlineState) return
        binding.run {
            textViewFilterStatus.visible()
            textViewRemaining.visible()
            textViewValue.text =
                resources.getString(R.string.rap_details_filter_life_value, filterLifePercentage)
            textViewFilterStatus.text = status
            textViewFilterStatus.contentDescription =
                context.getString(
                    R.string.item_rap_details_filter_status_content_description,
                    status
                )
            // Color.parseColor throws IllegalArgumentException when the color string is not in a
            // format it recognizes.
            textViewFilterStatus.setTextColor(Color.parseColor(color))
        }
    }
}
