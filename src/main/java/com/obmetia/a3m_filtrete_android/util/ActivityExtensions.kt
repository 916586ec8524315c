/*
 * Extension functions on Activity for starting other activities with chosen intent flags,
 * finishing with result data, and adding slide animations. They also open system settings screens,
 * show or hide the soft keyboard and send accessibility announcements. Each overload that takes a
 * Class builds an explicit Intent and hands it to the Intent overload, so flags and finishing
 * behave the same in both.
 */
package com.obmetia.a3m_filtrete_android.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.provider.Settings
import androidx.annotation.StringRes
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.ListActivityContentStatusResult

fun Activity.launchActivity(destinationClass: Class<*>, shouldFinish: Boolean = false, flags: Int = 0) {
    launchActivity(Intent(this, destinationClass), shouldFinish, flags)
}

fun Activity.launchActivity(intent: Intent, shouldFinish: Boolean = false, flags: Int = 0) {
    // This assignment replaces any flags already set on the intent. The default of 0 therefore
    // clears them rather than keeping them.
    intent.flags = flags
    startActivity(intent)
    // The new activity is started before this one finishes, so the task never has both steps
    // missing.
    if (shouldFinish) finish()
}

fun Activity.launchActivityClearBackStack(destinationClass: Class<*>, shouldFinishAllActivity: Boolean = false, flags: Int = 0) {
    launchActivityClearBackStack(Intent(this, destinationClass), shouldFinishAllActivity, flags)
}

fun Activity.launchActivityClearBackStack(intent: Intent, shouldFinishAllActivity: Boolean = false, flags: Int = 0) {
    intent.flags = flags
    startActivity(intent)
    // finishAffinity closes this activity and every activity below it in the task that has the
    // same affinity. This clears the back stack behind the new screen.
    if (shouldFinishAllActivity) finishAffinity()
}

fun Activity.launchActivityForResult(destinationClass: Class<*>, requestCode: Int, withSlideTransition: Boolean = false) {
    startActivityForResult(Intent(this, destinationClass), requestCode)
    // overridePendingTransition must follow the start call. The new screen then slides in from the
    // right while this one holds still.
    if (withSlideTransition) overridePendingTransition(R.anim.slide_in_right, R.anim.hold)
}

fun Activity.launchActivityForResultClearBackStack(destinationClass: Class<*>, requestCode: Int, withSlideTransition: Boolean = false) {
    finishAffinity()
    startActivityForResult(Intent(this, destinationClass), requestCode)
    if (withSlideTransition) overridePendingTransition(R.anim.slide_in_right, R.anim.hold)
}

fun Activity.launchActivityForResult(intent: Intent, requestCode: Int, withSlideTransition: Boolean = false) {
    startActivityForResult(intent, requestCode)
    if (withSlideTransition) overridePendingTransition(R.anim.slide_in_right, R.anim.hold)
}

/**
 * The result is stored under the given name with RESULT_OK and then the activity finishes, so the
 * caller gets it in onActivityResult.
 */
fun Activity.finishWithResultData(name: String, resultDataListActivity: ListActivityContentStatusResult) {
    val intent = Intent()
    intent.putExtra(name, resultDataListActivity)
    setResult(Activity.RESULT_OK, intent)
    finish()
}

fun Activity.finishWithSlideTransition() {
    finish()
    // This call comes after finish so that the exit animation applies: this screen slides out to
    // the right over a still screen.
    overridePendingTransition(R.anim.hold, R.anim.slide_out_right)
}

fun Activity.finishWithSlideTransitionAndResultData(name: String, resultData: Int) {
    val intent = Intent()
    intent.putExtra(name, resultData)
    setResult(Activity.RESULT_OK, intent)
    finishWithSlideTransition()
}

fun Activity.finishWithSlideTransitionAndParcelableResultData(name: String, resultData: Parcelable) {
    val intent = Intent()
    intent.putExtra(name, resultData)
    setResult(Activity.RESULT_OK, intent)
    finishWithSlideTransition()
}

fun Activity.goToAppSettingsForResult(requestCode: Int) {
    Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // A "package" URI holding this app's own package name makes the settings app open this
        // app's details page.
        val uri: Uri = Uri.fromParts("package", packageName, null)
        data = uri
        startActivityForResult(this, requestCode)
    }
}

fun Activity.goToAppSettings() {
    Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri: Uri = Uri.fromParts("package", packageName, null)
        data = uri
        startActivity(this)
    }
}

fun Activity.goToLocationSettings() {
    Intent().apply {
        action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
        startActivity(this)
    }
}

fun Activity.goToBluetoothSettings() {
    startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
}

fun Activity.showKeyboard(view: View) {
    // The keyboard is only requested if the view actually takes focus. SHOW_IMPLICIT marks the
    // request as not made directly by the user.
    if (view.requestFocus()) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

fun Activity.hideKeyboard(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.announceForAccessibility(@StringRes announceId: Int) {
    val accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE)

    // The type check also covers a null service. When accessibility is off, the function does
    // nothing.
    if (accessibilityManager is AccessibilityManager && accessibilityManager.isEnabled) {
        val event = AccessibilityEvent.obtain()
        event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
        event.className = event.javaClass.name
        event.packageName = packageName
        // The announced text is resolved from the string resource. The event carries this app's
        // package name.
        event.text.add(getString(announceId))
        accessibilityManager.sendAccessibilityEvent(event)
    }
}
