// Stands in for Play services' Google sign-in button: a frame holding the button's text view.
package com.google.android.gms.common

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

class SignInButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var buttonSize = 0

    init {
        addView(TextView(context).apply { text = "Sign in with Google" })
    }

    fun setSize(buttonSize: Int) {
        this.buttonSize = buttonSize
        requestLayout()
    }

    companion object {
        const val SIZE_WIDE = 1
    }
}
