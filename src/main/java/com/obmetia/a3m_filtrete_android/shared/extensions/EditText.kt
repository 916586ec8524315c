/*
 * Reports whether an EditText holds any text, and shows or clears a string-resource error on a
 * TextInputLayout while turning its error slot on or off to match.
 */
package com.obmetia.a3m_filtrete_android.shared.extensions

import android.widget.EditText

import androidx.annotation.StringRes

import com.google.android.material.textfield.TextInputLayout

/**
 * Whitespace-only text counts as not empty.
 */
val EditText.isEmpty: Boolean
    get() = this.text.toString().isEmpty()

val EditText.isNotEmpty: Boolean
    get() = this.text.toString().isNotEmpty()

fun TextInputLayout.showInputTextError(@StringRes messageRes: Int) {
    error = context.getString(messageRes)
    isErrorEnabled = true
}

/**
 * Clears the message before disabling the error slot.
 */
fun TextInputLayout.hideInputTextError() {
    error = null
    isErrorEnabled = false
}
