/*
 * Filters the PurpleAir id field. Every character other than hex digits and colons is stripped
 * from typed or pasted text, and the field is capped at 12 hex digits; colons do not count toward
 * the cap.
 */
package com.obmetia.a3m_filtrete_android.feature.add.purpleair

import android.text.InputFilter
import android.text.Spanned

private const val PATTERN_NO_MAC_ADDRESS_CHARACTERS = "[^A-Fa-f0-9:]"
private const val MAX_HEXADECIMAL_CHARACTERS = 12

class PurpleairIdInputFilter : InputFilter {

	override fun filter(
		source: CharSequence,
		start: Int,
		end: Int,
		dest: Spanned,
		dstart: Int,
		dend: Int
	): CharSequence? {
		val destStr = dest.toString()
		val destCountableChars = destStr.countCountableChars()
		val extractedDestStr = destStr.substring(dstart, dend)
		val extractedDestCountableChars = extractedDestStr.countCountableChars()

		val sourceStr = source.toString()
		val extractedStr = sourceStr.substring(start, end)
		val cleaned = extractedStr.clean()
		val cleanedCountableChars = cleaned.countCountableChars()

		// Count after the edit equals the field's count, minus the replaced range, plus the
		// cleaned insertion. With 10 digits in the field, pasting "FF11" with nothing replaced
		// gives 4 - 0 + 10 = 14. That is over by 2, so 4 - 2 = 2 digits are kept and "FF" is
		// inserted.
		val numCountableChars = cleanedCountableChars - extractedDestCountableChars + destCountableChars

		return when {
			numCountableChars <= MAX_HEXADECIMAL_CHARACTERS -> return cleaned
			else -> cleaned.takeUntilCountableCharsCounts(cleanedCountableChars - (numCountableChars - MAX_HEXADECIMAL_CHARACTERS))
		}
	}

	/**
	 * After clean() only hex digits and colons remain, and colons are not letters or digits, so
	 * this counts hex digits.
	 */
	private fun String.countCountableChars() = count { it.isLetterOrDigit() }

	private fun String.clean() = replace(PATTERN_NO_MAC_ADDRESS_CHARACTERS.toRegex(), "")

	/**
	 * Cuts at the first character seen once counts digits are taken, so a colon after the last
	 * kept digit is dropped: "F:F:1" with 2 gives "F:F". With 0 the result is empty.
	 */
	private fun String.takeUntilCountableCharsCounts(counts: Int): String {
		var currentCountableChars = 0
		forEachIndexed { index, char ->
			when (currentCountableChars) {
				counts -> return substring(0, index)
				else -> if (char.isLetterOrDigit()) currentCountableChars++
			}
		}
		return this
	}
}
