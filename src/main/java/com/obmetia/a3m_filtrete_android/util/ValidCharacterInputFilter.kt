/*
 * Strips characters with codes above 255 from text entering an Android field, checking only the
 * inserted range source[start, end).
 */
package com.obmetia.a3m_filtrete_android.util

import android.text.InputFilter
import android.text.Spanned

class ValidCharacterInputFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val filteredStringBuilder = StringBuilder()
        val sourceAtValidCharactersIndex = source.subSequence(start, end)

        for (index in 0 until sourceAtValidCharactersIndex.length) {
            val nextChar = sourceAtValidCharactersIndex[index]
            if (nextChar.toInt() <= EXTENDED_ASCII_MAX) {
                filteredStringBuilder.append(nextChar)
            }
        }

        val stringFiltered = filteredStringBuilder.toString()

        // Equal lengths mean nothing was removed, so returning null keeps the input unchanged.
        // Otherwise the shortened text replaces it: "aé€b" has € at 8364, so the filter returns
        // "aéb".
        val isCharactersValidateLengthInsideEditText = (stringFiltered.length == end - start)

        return if (isCharactersValidateLengthInsideEditText) {
            null
        } else {
            stringFiltered
        }

    }

    companion object {

        private const val EXTENDED_ASCII_MAX = 255
    }

}
