/*
 * Formats bytes as hexadecimal text and reads them back as one big-endian integer by parsing that
 * text.
 */
package com.obmetia.a3m_filtrete_android.shared.extensions

import com.obmetia.lib.utils.extensions.HEX_CHARS

// Enables conversion from ByteArray to HexString
fun ByteArray.toHexString(separator: String = ""): String {
    val result = StringBuffer()

    forEach {
        val octet = it.toInt()
        // Masking after toInt undoes sign extension, so the byte 0xAB gives indices 10 and 11 even
        // though it is negative as a Byte.
        val firstIndex = (octet and 0xF0).ushr(4)
        val secondIndex = octet and 0x0F
        result.append(HEX_CHARS[firstIndex])
        result.append(HEX_CHARS[secondIndex])

        if (!separator.isBlank()) result.append(separator)
    }

    // The separator follows every byte, so the trailing one is trimmed: [0x01, 0x02] with ':'
    // yields 01:02.
    return when {
        result.toString().isBlank() -> ""
        separator.isBlank() -> result.toString()
        else -> result.toString().substringBeforeLast(separator)
    }
}

fun ByteArray.toDecimal(): Int {
    // Parsing as a signed Int means four bytes starting at 0x80 or above exceed the Int range and
    // throw NumberFormatException, as does an empty array.
    return toHexString().toInt(16)
}
