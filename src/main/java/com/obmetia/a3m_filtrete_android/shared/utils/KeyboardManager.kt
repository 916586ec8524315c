/*
 * Detects the soft keyboard opening or closing by comparing the display height with the visible
 * window frame on every global layout pass. addOnKeyboardStateChangedListener stores the content
 * view and its listener in fields. removeOnKeyboardStateChangedListener detaches that same
 * listener and clears both, so each add should be paired with a remove on the same instance. The
 * callback fires only when the computed state differs from the last one, which starts as CLOSED.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

import android.app.Activity
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver

const val KEYBOARD_HEIGHT_MINIMUM_SIZE_ACCEPTABLE = 100

class KeyboardManager {
    enum class KeyboardState {
        OPEN, CLOSED
    }

    private var rootView: View? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var currentKeyboardState = KeyboardState.CLOSED
    var isKeyboardShowing = false
    private val insets: Rect =  Rect(0, 0, 0, 0)

    fun addOnKeyboardStateChangedListener(activity: Activity, onKeyboardStateChanged: (KeyboardState) -> Unit) {
        this.rootView = activity.findViewById(android.R.id.content)
        this.layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val dm = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(dm)

                val currentRect = Rect()
                rootView?.getWindowVisibleDisplayFrame(currentRect)
                // Example: heightPixels 2000 and a visible frame 1200 tall give 800, so OPEN; a
                // gap of 60 falls under the 100 threshold and counts as CLOSED.
                val heightDiff = dm.heightPixels - (currentRect.bottom - currentRect.top) - (insets.bottom - insets.top)

                val acceptedHeightDiff = when {
                    heightDiff < KEYBOARD_HEIGHT_MINIMUM_SIZE_ACCEPTABLE -> 0
                    else -> heightDiff
                }

                val newState = if (acceptedHeightDiff > 0) KeyboardState.OPEN else KeyboardState.CLOSED
                if (newState != currentKeyboardState) {
                    currentKeyboardState = newState
                    onKeyboardStateChanged(currentKeyboardState)
                }
            }
        }

        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    fun removeOnKeyboardStateChangedListener() {
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        layoutListener = null
        rootView = null
    }
}
