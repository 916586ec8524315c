/*
 * Inflates a fixed layout into this frame and fills it from XML attributes: a tint for the circle
 * image, a heading and a description. Missing attributes fall back to a transparent tint and empty
 * texts. The typed array is recycled even if reading an attribute throws.
 */
package com.obmetia.a3m_filtrete_android.shared.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.R

public class ProductCategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.view_product_category,
            this
        )

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ProductCategoryView)

        val color: Int
        val heading: String
        val description: String
        try {
            color = attributes.getColor(R.styleable.ProductCategoryView_color, Color.TRANSPARENT)
            heading = attributes.getString(R.styleable.ProductCategoryView_heading) ?: ""
            description = attributes.getString(R.styleable.ProductCategoryView_description) ?: ""
        } finally {
            attributes.recycle()
        }

        // These lookups find the children added by the inflate call above, which must therefore
        // run first.
        findViewById<ImageView>(R.id.circle).setColorFilter(color)
        findViewById<TextView>(R.id.heading).text = heading
        findViewById<TextView>(R.id.description).text = description
    }
}
