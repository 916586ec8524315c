/*
 * Extension functions on an Activity that start and finish screens, optionally with a slide-in or
 * slide-out animation. They also open this app's system settings page, show or hide the soft
 * keyboard, check and move accessibility focus, and show a one-button error dialog. Each function
 * acts only on the receiving Activity and keeps no state. The launch helpers start the target
 * first and only afterwards apply the transition or finish the current screen.
 */
package com.obmetia.a3m_filtrete_android.shared.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog

import com.obmetia.a3m_filtrete_android.R

fun Activity.launchActivity(
    intent: Intent,
    shouldFinish: Boolean = false,
    flags: Int = 0,
    withSlideTransition: Boolean = false
) {
    // Assignment replaces any flags already set on the intent, so with the default of 0 any flags
    // the caller added earlier are discarded.
    intent.flags = flags
    startActivity(intent)

    // Applied right after startActivity so the override belongs to this launch: the new screen
    // slides in from the right while the current one holds still.
    if (withSlideTransition) {
        overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.hold
        )
    }

    // Finishing after startActivity removes the current screen from the back stack, so Back from
    // the new screen does not return here.
    if (shouldFinish) {
        finish()
    }
}

fun Activity.launchActivityClearBackStack(
    intent: Intent,
    shouldFinishAllActivity: Boolean = false,
    flags: Int = 0
) {
    intent.flags = flags

    startActivity(intent)
    if (shouldFinishAllActivity) {
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity, so they no longer sit behind the newly started screen.
        finishAffinity()
    }
}

fun Activity.launchActivityForResult(
    destinationClass: Class<*>,
    requestCode: Int,
    withSlideTransition: Boolean = false
) {
    // Builds an explicit intent with no extras or flags; use the Intent overload below when the
    // destination needs data.
    startActivityForResult(Intent(this, destinationClass), requestCode)

    if (withSlideTransition) {
        overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.hold
        )
    }
}

fun Activity.launchActivityForResult(
    intent: Intent,
    requestCode: Int,
    withSlideTransition: Boolean = false
) {
    startActivityForResult(intent, requestCode)

    if (withSlideTransition) {
        overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.hold
        )
    }
}

fun Activity.finishWithSlideTransition() {
    overridePendingTransition(
        R.anim.hold,
        R.anim.slide_out_right
    )
    finish()
}

fun Activity.finishWithSlideTransitionAndResultData(name: String, resultData: Int) {
    val intent = Intent()
    intent.putExtra(name, resultData)
    // The result is set before finishing so the caller's onActivityResult receives RESULT_OK with
    // resultData stored under the key name.
    setResult(Activity.RESULT_OK, intent)

    finishWithSlideTransition()
}

// Go to App Setting Details Screen
fun Activity.goToAppSettingsForResult(requestCode: Int) {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    // The package URI selects this app's own details page rather than the general settings list.
    intent.data = Uri.fromParts("package", this.packageName, null)
    startActivityForResult(intent, requestCode)
}

// Go to App Setting Details Screen
fun Activity.goToAppSettingsScreen() {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    intent.data = Uri.fromParts("package", this.packageName, null)
    startActivity(intent)
}

// Show Keyboard
fun Activity.showKeyboard(view: View) {
    // The keyboard is requested only when the view actually takes focus, since showSoftInput
    // targets the focused view.
    if (view.requestFocus()) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

// Hide Keyboard
fun Activity.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 0 hides the keyboard with no conditions; the window token comes from the view, so the
    // view must be attached to a window.
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

// Accessibility Verification
fun Activity.isAccessibilityAvailable(): Boolean {
    val accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE)
    // The type check also covers a null service; the result is true only when accessibility is on
    // and touch exploration, which screen readers use, is active.
    return accessibilityManager is AccessibilityManager &&
        accessibilityManager.isEnabled &&
        accessibilityManager.isTouchExplorationEnabled
}

// Accessibility Focus Handling
fun Activity.requestAccessibilityFocusOn(view: View) {
    if (view.isAccessibilityFocused) return

    // Posting to the decor view sends the events after the current message has been handled, for
    // example once a layout in progress has finished.
    window.decorView.post(object : Runnable {
        override fun run() {
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    })
}

// Show Generic Error Dialog
fun Activity.showGenericErrorDialog(messageStringRes: Int) {
    // A null listener on the positive button means the button only dismisses the dialog.
    AlertDialog.Builder(this, R.style.DialogBlueTheme)
        .setTitle(R.string.generic_dialog_error_title_text)
        .setMessage(messageStringRes)
        .setPositiveButton(R.string.generic_dialog_ok_action_text, null)
        .create()
        .show()
}
