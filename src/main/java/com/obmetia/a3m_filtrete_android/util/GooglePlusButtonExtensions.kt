/*
 * Finds the label inside a Google SignInButton: the last direct TextView child, or null if there
 * is none.
 */
package com.obmetia.a3m_filtrete_android.util

import android.widget.TextView

import com.google.android.gms.common.SignInButton

fun SignInButton.getTextView(): TextView? =
    (0..(this.childCount - 1))
        .map { this.getChildAt(it) }
        .filterIsInstance<TextView>()
        .lastOrNull()
