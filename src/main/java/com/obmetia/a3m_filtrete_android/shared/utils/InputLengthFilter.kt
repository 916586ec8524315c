package com.obmetia.a3m_filtrete_android.shared.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Filters input to add the following restrictions:
 *
 * - Character length cannot be over the one provided in a maximum size;
 * - When [supportEmoji] is set, an emoji is counted as a single character of the maximum length.
 */
class InputLengthFilter(private val max: Int, private val supportEmoji: Boolean = false) : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Room left after the replaced range is removed, plus an emoji allowance. Example: max 10,
        // dest of 8 chars, nothing replaced, no emoji: keep = 10 - 8 = 2.
        val keep = max - (dest.length - (dend - dstart)) + (if (supportEmoji) countEmojis(dest.toString()) else 0)

        // A null source inserts nothing.
        if (source == null) return ""

        return when {
            // The field is already full, so the insertion is rejected.
            keep <= 0 -> ""
            keep >= end - start -> null // Accepts original replacement.
            else -> {
                // Adjust keep to accept emoji source, without going past the end of the replacement.
                var adjustKeep = minOf(start + keep + (if (supportEmoji) countEmojis(source.subSequence(start, end).toString()) else 0), end)
                // Adjust keep to discard broken emoji.
                if (Character.isHighSurrogate(source[adjustKeep - 1]) && --adjustKeep == start) ""
                else return source.subSequence(start, adjustKeep)
            }
        }
    }

    /**
     * Counts emoji elements of the [String] provided.
     * The result is an approximation, lowering the contribution of already even counters and higher odd ones,
     * so that the counting is still accurate.
     *
     * @param s string used to count for emoji elements
     */
    private fun countEmojis(s: String): Int {
        var counter = 0

        for (i: Int in 0 until s.length) {
            val type: Int = Character.getType(s[i])

            if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                counter++
            }
        }

        // Rounds half up, so a surrogate pair counts once. Example: 3 flagged chars give 3 / 2 + 1
        // = 2.
        return counter / 2 + counter % 2
    }
}
