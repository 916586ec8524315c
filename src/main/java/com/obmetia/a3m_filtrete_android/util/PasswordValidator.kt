/*
 * Checks a password against four rules and reports every rule it breaks, not just the first. An
 * empty brokenRules list means the password passes.
 */
package com.obmetia.a3m_filtrete_android.util

class PasswordValidator {

    enum class PasswordError {
        UPPER_CASE,
        LOWER_CASE,
        NUMBER,
        MIN_LENGTH
    }

    data class PasswordValidationResult(val brokenRules: MutableList<PasswordError> = mutableListOf())

    /**
     * Rules are added in check order, so "abc" gives [MIN_LENGTH, UPPER_CASE, NUMBER].
     */
    fun validatePassword(password: String): PasswordValidationResult {
        val validationResult = PasswordValidationResult()

        if (!isMinLengthValid(password)) {
            validationResult.brokenRules.add(PasswordError.MIN_LENGTH)
        }
        if (!hasAtLeastOneUpperCaseCharacter(password)) {
            validationResult.brokenRules.add(PasswordError.UPPER_CASE)
        }
        if (!hasAtLeastOneLowerCaseCharacter(password)) {
            validationResult.brokenRules.add(PasswordError.LOWER_CASE)
        }
        if (!hasAtLeastOneNumberCharacter(password)) {
            validationResult.brokenRules.add(PasswordError.NUMBER)
        }

        return validationResult
    }

    /**
     * matches must fit the whole string, so this requires at least eight characters.
     */
    private fun isMinLengthValid(str: String): Boolean {
        return str.matches(".{8,}".toRegex())
    }

    /**
     * Only ASCII A-Z counts; accented or other-script capitals don't satisfy this rule.
     */
    private fun hasAtLeastOneUpperCaseCharacter(str: String): Boolean {
        return str.matches(".*[A-Z].*".toRegex())
    }

    private fun hasAtLeastOneLowerCaseCharacter(str: String): Boolean {
        return str.matches(".*[a-z].*".toRegex())
    }

    private fun hasAtLeastOneNumberCharacter(str: String): Boolean {
        return str.matches(".*[0-9].*".toRegex())
    }
}
