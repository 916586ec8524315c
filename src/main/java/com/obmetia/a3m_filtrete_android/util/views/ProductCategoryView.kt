/*
 * Inflates a fixed layout into this frame and fills its circle tint, heading and description from
 * XML attributes, read once at construction.
 */
package com.obmetia.a3m_filtrete_android.util.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.obmetia.a3m_filtrete_android.R

/**
 * Implementation of a combined view for displaying Product Category items.
 */
class ProductCategoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the inflated children to this frame, so the
        // findViewById lookups below find them.
        inflater.inflate(R.layout.view_product_category, this)

        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.ProductCategoryView, 0, 0)

        val color: Int
        val title: String
        val detail: String
        try {
            // A color attribute left unset falls back to 0.
            color = attributes.getColor(R.styleable.ProductCategoryView_color, 0)
            title = attributes.getString(R.styleable.ProductCategoryView_heading)
            detail = attributes.getString(R.styleable.ProductCategoryView_description)
        } finally {
            // Recycling in finally releases the TypedArray even when a read throws.
            attributes.recycle()
        }

        findViewById<ImageView>(R.id.circle).setColorFilter(color)
        findViewById<TextView>(R.id.heading).text = title
        findViewById<TextView>(R.id.description).text = detail
    }
}
