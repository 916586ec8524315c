/*
 * Extension helpers for strings: hex decoding, color parsing with alpha, date parsing in the
 * default zone or GMT, locale-aware case conversion, character filtering, case-insensitive list
 * lookup and HTML conversion.
 */
package com.obmetia.lib.utils.extensions

import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.Spanned
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

/**
 * Each pair of hex digits becomes one byte, high nibble first: "1F" gives (1 shl 4) or 15 = 31.
 * Lowercase digits work because each char is uppercased first.
 */
fun String.hexToByteArray(): ByteArray {
    val bytes = ByteArray(length / 2)
    for (i in 0 until length step 2) {
        bytes[i shr 1] = (HEX_CHARS.indexOf(get(i).uppercaseChar()) shl 4 or
                HEX_CHARS.indexOf(get(i + 1).uppercaseChar())).toByte()
    }
    return bytes
}

fun String.parseColorIntSafely(fallback: Int = Color.BLACK, alpha: Float = 1.0f): Int {
    return try {
        // Alpha is clamped to 0..1 and scaled to 0..255, so 0.5 gives 127.5, which rounds to 128;
        // at exactly 1 the parsed color is returned unchanged. Any exception is logged and the
        // fallback is returned.
        alpha
            .coerceIn(0f, 1f)
            .let { transparency ->
                Color.parseColor(this).let { color ->
                    if (transparency != 1f) Color.argb(
                        (MAX_ARGB_COMPONENT_VALUE * transparency).roundToInt(),
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color)
                    ) else color
                }
            }
    } catch (exception: Exception) {
        logError(exception)
        fallback
    }
}

fun String.toDate(
    format: String,
    locale: Locale = Locale.getDefault()
): Date? = if (isNotBlank()) SimpleDateFormat(format, locale).parse(this) else null

fun String.toDateTimeZoneGMT(
    format: String,
    locale: Locale = Locale.getDefault()
): Date? {
    // Blank input gives null without parsing; parsing uses GMT rather than the device zone.
    return if (isNotBlank()) {
        SimpleDateFormat(format, locale).apply { timeZone = TimeZone.getTimeZone("GMT") }
            .parse(this)
    } else {
        null
    }
}

fun String.toDefaultLowerCase(): String = lowercase(Locale.getDefault())

fun String.toDefaultUpperCase(): String = uppercase(Locale.getDefault())

fun String.onlyAlphanumeric(): String {
    // \W plus underscore strips everything except ASCII letters and digits.
    return replace(Regex("[\\W_]"), "")
}

fun List<String>.containsIgnoreCase(value: String): Boolean {
    forEach { listValue ->
        if (listValue.equals(value, ignoreCase = true)) {
            return true
        }
    }
    return false
}

fun String.splitInIntegers(delimiter: String, limit: Int = 0): List<Int> {
    // Each piece is trimmed before toInt, which throws on a non-numeric piece; a limit of 0 means
    // no limit.
    return split(delimiter, limit = limit)
        .map { it.trim().toInt() }
}

operator fun StringBuilder.plusAssign(text: String) {
    this.append(text)
}

fun String.fromHtml(): Spanned {
    // The flags overload exists from Android N; older versions use the single-argument form.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
}

val HEX_CHARS = "0123456789ABCDEF".toCharArray()
private const val MAX_ARGB_COMPONENT_VALUE = 0xFF
