/*
 * Checks an email against Android's built-in address pattern and a password against four rules: at
 * least eight characters, an ASCII uppercase letter, a lowercase letter and a digit.
 * validatePassword collects every failed rule instead of stopping at the first one, and
 * isPasswordValid is true only when that list is empty.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

import android.util.Patterns

class AccountValidator {
    fun isEmailValid(email: String) = Patterns.EMAIL_ADDRESS.matcher(email).matches()
    fun isPasswordValid(password: String) = validatePassword(password).brokenRules.isEmpty()

    /**
     * Failures are added in check order, not enum order: for "abc" the list is
     * MIN_LENGTH_UNREACHED, UPPER_CASE_MISSING, NUMBER_MISSING.
     */
    fun validatePassword(password: String): PasswordValidationResult {
        val brokenRules = mutableListOf<PasswordError>()

        if (!isMinLengthValid(password)) {
            brokenRules.add(PasswordError.MIN_LENGTH_UNREACHED)
        }

        if (!hasAtLeastOneUpperCaseCharacter(password)) {
            brokenRules.add(PasswordError.UPPER_CASE_MISSING)
        }

        if (!hasAtLeastOneLowerCaseCharacter(password)) {
            brokenRules.add(PasswordError.LOWER_CASE_MISSING)
        }

        if (!hasAtLeastOneNumberCharacter(password)) {
            brokenRules.add(PasswordError.NUMBER_MISSING)
        }

        return PasswordValidationResult(brokenRules)
    }

    /**
     * Each check must match the whole string, and . does not match line breaks.
     */
    private fun isMinLengthValid(word: String) = word.matches(""".{8,}""".toRegex())
    private fun hasAtLeastOneUpperCaseCharacter(word: String) = word.matches(""".*[A-Z].*""".toRegex())
    private fun hasAtLeastOneLowerCaseCharacter(word: String) = word.matches(""".*[a-z].*""".toRegex())
    private fun hasAtLeastOneNumberCharacter(word: String) = word.matches(""".*[0-9].*""".toRegex())

    enum class PasswordError {
        UPPER_CASE_MISSING,
        LOWER_CASE_MISSING,
        NUMBER_MISSING,
        MIN_LENGTH_UNREACHED
    }

    data class PasswordValidationResult(
        val brokenRules: MutableList<PasswordError> = mutableListOf()
    )
}
