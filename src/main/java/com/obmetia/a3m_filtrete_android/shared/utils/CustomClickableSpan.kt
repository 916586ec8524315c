/*
 * A clickable text span that runs the supplied lambda when its text is tapped.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

import android.text.style.ClickableSpan
import android.view.View

class CustomClickableSpan(val action: () -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) {
        action()
    }
}
