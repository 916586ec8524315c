/*
 * Top-level Kotlin extension and helper functions used across the app: view visibility, tinting
 * and snackbars, dp conversion, relative and formatted dates, Parcel booleans and lists, Base64
 * image encoding, hex and byte conversion, SharedPreferences edits and broadcast checks. Most
 * helpers are independent and keep no state; the one shared value is the HEX_CHARS table, which
 * both toHexString and hexToByteArray use, so they round-trip. Some helpers chain: toDecimal
 * parses the output of toHexString, Uri.toBase64String goes through toBitmap and then
 * Bitmap.toBase64String, and String.toDate(format, locale) builds a SimpleDateFormat and passes it
 * to String.toDate(formatter).
 */
package com.obmetia.a3m_filtrete_android.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import androidx.annotation.ColorRes
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.appcompat.widget.AppCompatEditText
import android.text.Html
import android.util.Base64
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.login.LoginService
import com.obmetia.a3m_filtrete_android.model.SensorCharacteristic
import com.obmetia.a3m_filtrete_android.addfilter.API_FORMAT_TIME
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.gms.maps.model.LatLng

import java.io.ByteArrayOutputStream
import java.lang.reflect.UndeclaredThrowableException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Returns the receiver's simple class name, for example "MainActivity" for an Activity instance.
 */
private fun <T: Any> T.getGENERIC_TAG() = javaClass.simpleName

fun Any.log(msg: String, tag: String? = null) {}

fun Any.logError(throwable: Throwable, msg: String? = null, tag: String? = null) {
    val isReflectionException = (throwable is UndeclaredThrowableException)
    if (isReflectionException) {
        throwable.cause?.message
    } else {
        throwable.message
    }
    if (isReflectionException) {
        throwable.cause
    }
}

fun Any.logTerribleFailure(msg: String, tag: String? = null) {}

fun View.setBackgroundTintListCompat(colorStateList: ColorStateList?){
    ViewCompat.setBackgroundTintList(this, colorStateList)
}

fun AppCompatEditText.setBackgroundTintListCompat(colorStateList: ColorStateList?){
    ViewCompat.setBackgroundTintList(this, colorStateList)
}

/**
 * Reading gives true only for VISIBLE, so INVISIBLE also reads as false; writing false sets GONE,
 * which removes the view from layout instead of just hiding it.
 */
var View.visible: Boolean
    get() = this.visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

fun Context.convertDpToPixel(dp: Float): Float {
    // Scales by densityDpi over the 160 dpi baseline, for example 8 dp at 480 dpi gives 8 * 3 = 24
    // px.
    return dp * (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

fun Long.toByteArray(): ByteArray {
    // Writes only the lowest 32 bits, big-endian, so higher bits are dropped; for example
    // 0x01020304 gives [01, 02, 03, 04], and 0x1_00000001 gives [00, 00, 00, 01].
    var value = this
    val bytes = ByteArray(4)
    for (i in 3 downTo 0) {
        bytes[i] = (value and 0xFFL).toByte()
        value = value shr 8
    }
    return bytes
}

/** Extension function that disables shift mode of a BottomNavigationView
 */
fun BottomNavigationView.disableShiftMode() {
    // Obtain BottomNavigationMenuView (first child of BottomNavigationView)
    val menuView = this.getChildAt(0)
    // Obtain Field named "mShiftingMode" from BottomNavigationMenuView class
    val shiftMode = menuView.javaClass.getDeclaredField("mShiftingMode").apply { isAccessible = true }
    // Set the field named "mShiftingMode" of BottomNavigationMenuView to false
    shiftMode.setBoolean(menuView, false)
    // Since we made changes to this field, revert back changes (Access Modifiers)
    shiftMode.isAccessible = false
}

fun showSnackbar(parentView: View, messageText : String, actionText: String? = null, listener: View.OnClickListener? = null,  backgroundColor: Int? = null, duration: Int = Snackbar.LENGTH_LONG){
    val snackbar = Snackbar.make(parentView, messageText, duration)
    val snackbarViewGroup = snackbar.view
    (snackbarViewGroup.findViewById<View>(R.id.snackbar_text) as TextView).maxLines = 4
    if(backgroundColor != null){
        snackbarViewGroup.setBackgroundColor(backgroundColor)
    }
    if(actionText != null && listener != null){
        snackbar.setAction(actionText, listener).show()
    }
    snackbar.show()
}

//<editor-fold desc="Fragment extensions">
fun Fragment.getColorCompat(colorId: Int): Int? {
    // Returns null while the fragment is not attached, because context is null then.
    return context?.getColorCompat(colorId)
}
fun Fragment.launchActivityForResult(destinationClass: Class<*>, requestCode: Int, withSlideTransition: Boolean = false){
    startActivityForResult(Intent(activity, destinationClass), requestCode)
    if(withSlideTransition) {
        // Must run right after the activity starts so that the transition replaces the default
        // animation.
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.hold)         // slide activity from the right
    }
}
fun Fragment.launchActivityForResult(intent: Intent, requestCode: Int, withSlideTransition: Boolean = false){
    startActivityForResult(intent, requestCode)
    if(withSlideTransition) {
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.hold)         // slide activity from the right
    }
}
//</editor-fold>

//<editor-fold desc="String extensions">
fun wasPermissionGranted(grantResults: IntArray): Boolean =
    grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

fun Date.getTimeAgo(resources: Resources): String{
    val oneMinInMillis = TimeUnit.MINUTES.toMillis(1)
    val oneHourInMillis = TimeUnit.HOURS.toMillis(1)
    val now = System.currentTimeMillis()

    // Future timestamps and non-positive epoch values both read as "just now", so the diff below
    // is never negative.
    if (time > now || time <= 0) {
        return resources.getString(R.string.just_now)
    }

    val diff = now - time
    return when{
        // The branches are checked top-down, so each range covers only the part left by earlier
        // ones; for example a diff of 30 minutes gives minutes_ago with 30, 70 minutes gives
        // an_hour_ago, and 5 hours gives hours_ago with 5.
        diff in 0..oneMinInMillis                   -> return resources.getString(R.string.just_now)
        diff in 0..(2 * oneMinInMillis)             -> return resources.getString(R.string.a_minute_ago)
        diff in 0..(50 * oneMinInMillis)            -> return resources.getString(R.string.minutes_ago, TimeUnit.MILLISECONDS.toMinutes(diff))
        diff in 0..(90 * oneMinInMillis)            -> return resources.getString(R.string.an_hour_ago)
        diff in 0..(24 * oneHourInMillis)           -> return resources.getString(R.string.hours_ago, TimeUnit.MILLISECONDS.toHours(diff))
        diff in 0..(48 * oneHourInMillis)           -> return resources.getString(R.string.yesterday)
        else                                        -> return resources.getString(R.string.days_ago, TimeUnit.MILLISECONDS.toDays(diff))
   }
}

/**
 * Truncates toward zero; 90 minutes later gives 1, and a negative result means this date is
 * earlier than that one.
 */
fun Date.hoursBefore(that: Date) = TimeUnit.MILLISECONDS.toHours(this.time - that.time).toInt()

fun Date.toFormattedString(format: String) : String {
    val formatter = SimpleDateFormat(format, Locale.getDefault())
    return formatter.format(this)
}

fun Date.toFormattedHourOfDay(isSetTo24HourFormat: Boolean): String{
    // In the 24-hour pattern 14:05 reads "14:05"; the 12-hour pattern drops minutes and gives "2
    // PM" in an English locale.
    val pattern = if(isSetTo24HourFormat) "H:mm" else "h a"
    val formatter = SimpleDateFormat(pattern, Locale.getDefault())
    return formatter.format(this)
}

fun ViewGroup.inflate(layoutRes: Int): View {
    // Passing attachToRoot = false applies this parent's layout params but leaves adding the view
    // to the caller.
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

/**
 * Builds a Parcelable.Creator from a lambda; newArray gives an all-null array of the requested
 * size.
 */
private inline fun <reified T : Parcelable> createParcel(crossinline fromParcel: (Parcel) -> T?): Parcelable.Creator<T?> =
    object : Parcelable.Creator<T?> {
        override fun createFromParcel(source: Parcel): T? = fromParcel(source)
        override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
    }

fun <T> Parcel.unparcelList(creator: Parcelable.Creator<T>): List<T>{
    val list = arrayListOf<T>()
    // Must read a list written with writeTypedList using the same creator, or the Parcel position
    // goes out of step.
    readTypedList(list, creator)
    return list
}

fun Parcel.readBoolean(): Boolean =
    readInt() == 1

fun Parcel.writeBoolean(value: Boolean){
    writeInt(if(value) 1 else 0)
}

fun Double.roundToInt(): Int {
    // Math.round rounds half up, so 2.5 gives 3 and -2.5 gives -2; the Long result is cut to Int.
    return Math.round(this).toInt()
}

fun parseColorSafely(colorStr : String, defaultColor : Int = Color.TRANSPARENT): Int {
    // Any parse failure, such as an unknown name or a missing '#', returns defaultColor, which is
    // transparent unless given.
    return try{
        Color.parseColor(colorStr)
    }catch (e: Exception){
        defaultColor
    }
}

@Suppress("DEPRECATION") // suppressed because these are already the replacement implementations
fun TextView.setHtmlText(text: String) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Legacy mode separates block elements with blank lines, matching the single-argument form
        // used below API 24.
        setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY))
    } else {
        setText(Html.fromHtml(text))
    }
}

fun Location.latLng() = LatLng(latitude, longitude)

fun Bitmap.toBase64String(): String{
    val outputStream = ByteArrayOutputStream()
    // PNG is lossless, so the quality argument of 100 has no effect.
    compress(Bitmap.CompressFormat.PNG, 100, outputStream)
    val byteData = outputStream.toByteArray()
    // Base64.DEFAULT inserts line breaks in the output, and setBase64StringImage decodes with the
    // same flag.
    return Base64.encodeToString(byteData, Base64.DEFAULT)
}

fun Uri.toBitmap(context: Context) = MediaStore.Images.Media.getBitmap(context.contentResolver, this)

fun Uri.toBase64String(context: Context): String{
    return toBitmap(context).toBase64String()
}

fun ImageView.setBase64StringImage(base64: String?){
    // A null string leaves the current image unchanged; data that is not a valid image makes
    // decodeByteArray return null, which clears the image.
    if(base64 != null) {
        val imageBytes = Base64.decode(base64, Base64.DEFAULT)
        val decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        setImageBitmap(decodedImage)
    }
}

fun ProgressBar.setColor(colorRes: Int){
    val drawable = indeterminateDrawable
    // SRC_IN keeps the drawable's shape and replaces its color; only the indeterminate drawable is
    // tinted.
    drawable.setColorFilter(context.getColorCompat(colorRes), PorterDuff.Mode.SRC_IN)
}

fun SensorCharacteristic.toUuid() = UUID.fromString(this.uuid)

fun ByteArray.toDecimal(): Int{
    // Parses the hex digits as one base-16 number, for example [0x01, 0x02] to "0102" to 258;
    // values above 7FFFFFFF, such as FFFFFFFF, make toInt throw NumberFormatException.
    return this.toHexString().toInt(16)
}

private val HEX_CHARS = "0123456789ABCDEF".toCharArray()
fun ByteArray.toHexString(separator: String = ""): String{
    val result = StringBuffer()
    forEach {
        val octet = it.toInt()
        // Masking after toInt drops the sign extension of negative bytes, so -1 maps to indexes 15
        // and 15, giving "FF".
        val firstIndex = (octet and 0xF0).ushr(4)
        val secondIndex = octet and 0x0F
        result.append(HEX_CHARS[firstIndex])
        result.append(HEX_CHARS[secondIndex])
        if(separator.isNotBlank()) result.append(separator)
    }
    return result.toString().run {
        when{
            isBlank() -> ""
            // Cuts off the separator added after the last byte, so [0x0A, 0xFF] with ":" gives
            // "0A:FF".
            separator.isNotBlank() -> this.substring(0, this.lastIndexOf(separator))
            else -> this
        }
    }
}

fun String.hexToByteArray(): ByteArray {
    // Expects an even number of hex digits; upper- and lower-case are both accepted, so "0aff"
    // gives [0x0A, 0xFF].
    val result = ByteArray(this.length / 2)
    for (i in 0 until this.length step 2) {
        val firstIndex = HEX_CHARS.indexOf(this[i].toUpperCase())
        val secondIndex = HEX_CHARS.indexOf(this[i + 1].toUpperCase())
        result[i.shr(1)] = firstIndex.shl(4).or(secondIndex).toByte()
    }
    return result
}

//</editor-fold>

fun String.toDate(format: String) = if(!this.isBlank()) SimpleDateFormat(format, Locale.getDefault()).parse(this) else Date()

/**
 * Returns a new list, so later changes to the original do not show in the copy.
 */
fun <A> List<A>.copy(): List<A> = toMutableList()

fun LinearLayout.swapViewLinearLayout(firstView: View, secondView: View) {
    // Both views are removed and then added at the end in swapped order, so children [A, B, C]
    // swapped with A and B become [C, B, A].
    this.removeView(firstView)
    this.removeView(secondView)

    this.addView(secondView)
    this.addView(firstView)
}

fun String.toDate(format: String = API_FORMAT_TIME,
                  locale: Locale = Locale.getDefault()): Date? {
    // With no arguments this uses API_FORMAT_TIME; an empty string gives null, and unparsable text
    // makes parse throw ParseException.
    val parser = SimpleDateFormat(format, locale)
    return toDate(parser)
}

/**
 * converts Date to string using the format given by the parameter format or
 * yyyy-MM-dd'T'HH:mm:ssZ by default
 */
fun Date.toFormatString(format: String = API_FORMAT_TIME,
                        locale: Locale = Locale.getDefault()): String? {
    val parser = SimpleDateFormat(format, locale)
    return parser.format(this)
}

/**
 * converts String to Date by using provided formatter
 * returns null for an empty string
 */
fun String.toDate(formatter: SimpleDateFormat): Date? {
    // Only an empty string returns null; a blank one such as " " still reaches parse.
    if (isEmpty()) return null
    return formatter.parse(this)
}

//<editor-fold desc="Shared preferences extension functions">

/**
 * Extension function to avoid the need to call apply() on the editor.
 */
fun SharedPreferences.edit(func: SharedPreferences.Editor.() -> Unit) {
    val editor = this.edit()
    editor.func()
    // apply writes in the background without reporting failure, so callers cannot check the
    // result.
    editor.apply()
}

// </editor-fold>

fun Throwable.isAccountNotVerifiedException() : Boolean{
    return this is LoginService.AccountNotActivatedException
}

fun BroadcastReceiver.isCorrectBroadcast(context: Context, intent: Intent?, expectedAction: String) : Boolean{
    return when {
        // The context check runs first, so a wrong context returns false even when the action
        // matches.
        context.applicationContext !is FiltreteApplication -> {
            logTerribleFailure("The context isn't Filtrete Application")
            false
        }
        // A null intent reads as a wrong action, and the log shows "null" as the received action.
        intent == null || intent.action != expectedAction -> {
            logTerribleFailure("BroadcastReceiver triggered with incorrect action: expected=$expectedAction, received=${intent?.action}")
            false
        }
        else -> {
            true
        }
    }
}

infix operator fun StringBuilder.plusAssign(text: String){
    this.append(text)
}

fun String.onlyAlphanumeric(): String {
    // \W matches non-word characters and the added underscore removes the one symbol \W keeps, so
    // "a-b_c 1" gives "abc1"; non-ASCII letters are removed too.
    val regex = "[\\W_]".toRegex()
    return regex.replace(this, "")
}

/**
 * 25.0 gives 25 * 1.8 + 32 = 77.0.
 */
fun Double.fromCelsiusToFahrenheit() = (this * 1.8) + 32
