/*
 * A ConstraintLayout that inflates the tooltip layout into itself. It exposes that layout's text
 * view for setting content and enabling links, and shows or hides the whole tooltip with a fade.
 */
package com.obmetia.a3m_filtrete_android.shared.views

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeIn
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeOut

class CustomTooltip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.tooltip_layout, this, true)
    }

    fun setText(text: CharSequence) {
        // If the inflated layout has no textViewTooltip, the text is dropped without an error.
        findViewById<TextView>(R.id.textViewTooltip)?.text = text
    }

    /**
     * Clickable spans in the text respond to taps only after this is set, so call it for text that
     * contains links.
     */
    fun setLinkMovementMethod() {
        findViewById<TextView>(R.id.textViewTooltip)?.movementMethod = LinkMovementMethod.getInstance()
    }

    fun show() {
        fadeIn()
    }

    fun hide() {
        fadeOut()
    }
}
