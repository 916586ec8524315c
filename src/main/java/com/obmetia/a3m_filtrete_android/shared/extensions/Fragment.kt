package com.obmetia.a3m_filtrete_android.shared.extensions

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment

import com.obmetia.a3m_filtrete_android.R
import com.google.android.material.textfield.TextInputLayout

/**
 * Null when the fragment is not attached to a context.
 */
@ColorInt
fun Fragment.getColorCompat(@ColorRes colorId: Int): Int? =
    context?.getColorCompat(colorId)

/**
 * Launches an activity for result, optionally adjusting the default transition to a slide
 *
 * @param destinationClass The class to be launched
 * @param requestCode The request code to use
 * @param withSlideTransition a boolean stating if a slide transition should be used
 */
fun Fragment.launchActivityForResult(
    destinationClass: Class<*>,
    requestCode: Int,
    withSlideTransition: Boolean = false
) {
    startActivityForResult(Intent(activity, destinationClass), requestCode)
    // overridePendingTransition only affects the transition of the activity just started, so it
    // must follow the start call directly.
    if (withSlideTransition) {
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.hold)
    }
}

/**
 * Launches an activity for result, optionally adjusting the default transition to a slide
 *
 * @param intent The intent to be launched
 * @param requestCode The request code to use
 * @param withSlideTransition a boolean stating if a slide transition should be used
 */
fun Fragment.launchActivityForResult(
    intent: Intent,
    requestCode: Int,
    withSlideTransition: Boolean = false
) {
    // Same as the class-based overload, but the caller builds the Intent, including any extras.
    startActivityForResult(intent, requestCode)
    if (withSlideTransition) {
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.hold)
    }
}

/**
 * The request code is always 1, so the result reaches onRequestPermissionsResult with requestCode
 * 1.
 */
fun Fragment.requestLocationPermission() =
    requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)

fun Fragment.goToAppSettingsScreen(requestCode: Int) {
    val intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The "package" scheme URI points the settings screen at this app's own details page.
        data = Uri.fromParts("package", requireActivity().packageName, null)
    }
    // The result comes back under the caller's request code, so the caller can re-check
    // permissions on return.
    startActivityForResult(intent, requestCode)
}

/**
 * Adjusts the password toggle of the given inputs for accessibility: when accessibility is available
 * the toggle is removed, otherwise the password visibility toggle is shown.
 */
fun Fragment.adjustPasswordToggleForAccessibility(vararg passwordInputs: TextInputLayout) {
    for (passwordInput in passwordInputs) {
        // if accessibility enabled, disable password toggling
        val togglingDisabled = (activity?.isAccessibilityAvailable() ?: false)
        passwordInput.endIconMode =
            if (togglingDisabled)
                TextInputLayout.END_ICON_NONE
            else
                TextInputLayout.END_ICON_PASSWORD_TOGGLE
    }
}
