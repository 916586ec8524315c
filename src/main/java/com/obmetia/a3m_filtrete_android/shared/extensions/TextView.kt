/*
 * Marks a character range of a TextView's current text as a tappable, colored and optionally bold
 * link.
 */
package com.obmetia.a3m_filtrete_android.shared.extensions

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.annotation.ColorInt

fun TextView.configClickableString(clickableSpan: ClickableSpan, startIndex: Int, endIndex: Int, @ColorInt linkColor: Int, isLinkBold: Boolean = false) {
    // startIndex and endIndex must lie within the current text, with start not after end.
    val spannableString = SpannableString(text)
    if (isLinkBold){
        spannableString.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = spannableString
    // Without this movement method, the ClickableSpan receives no taps.
    movementMethod = LinkMovementMethod.getInstance()
    setLinkTextColor(linkColor)
}
