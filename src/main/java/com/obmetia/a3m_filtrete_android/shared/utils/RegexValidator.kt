/*
 * Validates strings against the platform email pattern and an ID format of six colon-separated
 * groups of one or two uppercase hex digits.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

import android.util.Patterns

/**
 * Example: AB:CD:EF:01:23:45 matches; lowercase letters or a seventh group fail.
 */
private const val REGEX_PATTERN_PURPLEAIR_ID = "([0-9A-F]{1,2}:){5}[0-9A-F]{1,2}"
private const val PURPLEAIR_ID_MINIMUM_LETTER_OR_DIGITS_CHARACTERS = 6

class RegexValidator {

    fun isEmailValid(email: String) = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun isPurpleairIdValid(purpleairId: String): Boolean {
        return purpleairId.matches(Regex(REGEX_PATTERN_PURPLEAIR_ID))
                && purpleairId.count { character ->
            character.isLetterOrDigit()
        } >= PURPLEAIR_ID_MINIMUM_LETTER_OR_DIGITS_CHARACTERS
    }
}
