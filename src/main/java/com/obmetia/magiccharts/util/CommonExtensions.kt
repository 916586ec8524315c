package com.obmetia.magiccharts.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

/**
 * Draws a round cap point at the given coordinates.
 *
 * @param x The x-coordinate of the point to be drawn.
 * @param y The y-coordinate of the point to be drawn.
 * @param colorRGB The RGB color to paint the point.
 * @param width The width of the point.
 */
internal fun Canvas.drawRoundCapPoint(
    x: Float,
    y: Float,
    colorRGB: Int,
    width: Float
) {
    // A new Paint is built on every call. The round cap turns the point into a disc whose diameter
    // is width.
    val dotPaint = Paint().apply {
        color = colorRGB
        strokeCap = Paint.Cap.ROUND
        strokeWidth = width
        isAntiAlias = true
    }

    drawPoint(x, y, dotPaint)
}

/**
 * Provide an easier way to get a color int without worrying of the
 * android version. Will use [getColor] method depending on API version
 *
 * @param colorId [Int] with the color resource id
 *
 * @return [Int] with the color rgb
 */
internal fun Context.getColorCompat(colorId: Int) = ContextCompat.getColor(this, colorId)

/**
 * Easy way to create [Parcelable.Creator].
 * It will use the method [Parcelable.Creator.createFromParcel]
 * passed as parameter [createFromParcel] to create a new instance of
 * the generic type [T]
 *
 * @param createFromParcel A lambda function to create a new object instance from the given parcel
 */
internal inline fun <reified T : Parcelable> createParcel(crossinline createFromParcel: (Parcel) -> T?) =
    object : Parcelable.Creator<T> {
        // The result of the lambda is returned as is, so a null from it reaches the caller.
        override fun createFromParcel(source: Parcel): T? = createFromParcel(source)

        override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
    }


// EXTENSION METHODS FOR GENERIC USE ===================================================================================

fun Float?.orZero() = this ?: 0F
/**
 * Null gives 0. Ties round toward positive infinity, so 2.5 gives 3 and -2.5 gives -2. NaN throws.
 */
fun Double?.roundToIntOrZero(): Int = this?.roundToInt() ?: 0

/**
 * -0F equals 0F, so it is replaced too. NaN never equals 0F and is kept.
 */
infix fun Float.orIfZero(value: Float): Float = if (this == 0F) value else this
infix fun Int.orIfZero(value: Int): Int = if (this == 0) value else this
