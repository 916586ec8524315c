/*
 * Wraps each non-empty text passed through setText in a BulletSpan, so the view shows it with a
 * leading bullet.
 */
package com.obmetia.a3m_filtrete_android.shared.views

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BulletSpan
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view whose text starts with a bullet.
 */
class BulletTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Null or empty text passes through unchanged; other text is copied into a
        // SpannableString, whose span covers every character.
        val bulleted = if (text.isNullOrEmpty()) text else SpannableString(text).apply {
            setSpan(BulletSpan(), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        super.setText(bulleted, type)
    }
}
