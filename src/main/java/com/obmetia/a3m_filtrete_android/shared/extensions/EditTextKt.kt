package com.obmetia.a3m_filtrete_android.shared.extensions

import android.widget.EditText

/**
 * Whitespace-only text counts as not empty.
 */
val EditText.isEmpty: Boolean
    get() = this.text.toString().isEmpty()

val EditText.isNotEmpty: Boolean
    get() = this.text.toString().isNotEmpty()
