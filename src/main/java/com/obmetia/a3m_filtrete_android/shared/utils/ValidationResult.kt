package com.obmetia.a3m_filtrete_android.shared.utils

sealed class ValidationResult {
    object Valid : ValidationResult()

    /**
     * [exception] carries the message, so it can be reported where the failure is handled.
     */
    class Invalid(val errorMessage: String) : ValidationResult() {
        val exception: Throwable get() = IllegalStateException(errorMessage)
    }
}
