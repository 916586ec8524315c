package com.obmetia.a3m_filtrete_android.shared.utils

/**
 * Checks an object of type [T] and tells whether it is valid.
 */
interface Validator<T> {
    fun validate(obj: T): ValidationResult
}
