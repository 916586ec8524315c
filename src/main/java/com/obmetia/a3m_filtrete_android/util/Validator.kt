/*
 * Accepts an email only if Android's EMAIL_ADDRESS pattern matches the whole string.
 */
package com.obmetia.a3m_filtrete_android.util

import android.util.Patterns

class Validator {
    fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
