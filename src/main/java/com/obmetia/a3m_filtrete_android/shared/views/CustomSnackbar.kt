/*
 * Builds a bottom bar that shows an optional title, a message and a type-specific icon, attached
 * to a parent found by walking up the hierarchy from a given view. make inflates the bar's layout
 * and wraps it with a callback that scales the content in and out. It then wires the dismiss and
 * click listeners and fills in the text and icon. It returns the bar without showing it, so the
 * caller still has to call show.
 */
package com.obmetia.a3m_filtrete_android.shared.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.extensions.hide
import com.google.android.material.snackbar.BaseTransientBottomBar

class CustomSnackbar(
    parent: ViewGroup,
    content: View,
    contentViewCallback: com.google.android.material.snackbar.ContentViewCallback
) : BaseTransientBottomBar<CustomSnackbar>(
    parent,
    content,
    contentViewCallback
) {

    /**
     * Animates the content vertically through scaleY, using the delay and duration that the bar
     * supplies.
     */
    private class ContentViewCallback(private val content: View) :
        com.google.android.material.snackbar.ContentViewCallback {
        override fun animateContentIn(delay: Int, duration: Int) {
            // Starting fully collapsed makes the entry grow from 0 to full height even if an
            // earlier exit was interrupted partway.
            content.scaleY = 0f
            ViewCompat.animate(content)
                .scaleY(1f)
                .setDuration(duration.toLong())
                .setStartDelay(delay.toLong())
        }

        override fun animateContentOut(delay: Int, duration: Int) {
            // Resetting to full height makes the exit shrink from 1 to 0 even if the entry did not
            // finish.
            content.scaleY = 1f
            ViewCompat.animate(content)
                .scaleY(0f)
                .setDuration(duration.toLong())
                .setStartDelay(delay.toLong())
        }
    }

    /**
     * make sets the icon for every bar, so each type must point at a valid drawable.
     */
    enum class SnackbarType(@DrawableRes val icon: Int) {
        ERROR(R.drawable.ic_error_filled),
        WARNING(R.drawable.ic_warning_filled),
        SUCCESS(R.drawable.ic_small_success_circle_filled)
    }

    companion object {

        fun make(
            view: View,
            titleText: String? = null,
            messageText: String? = null,
            type: SnackbarType,
            dismissListener: ((Int) -> Unit)? = null,
            clickListener: (() -> Unit)? = null,
            duration: Int = LENGTH_LONG
        ): CustomSnackbar {
            // A null parent means no CoordinatorLayout or FrameLayout lies on the path to the
            // root, so the bar has nowhere to attach and construction fails.
            val parent = findSuitableParent(view)
                ?: throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")

            // The view is inflated against the parent for its layout params but is not attached
            // here; attaching it is left to the bar.
            val customSnackBarView = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_custom_snackbar,
                parent,
                false
            )

            val customContentCallback = ContentViewCallback(customSnackBarView)
            val snackBar = CustomSnackbar(parent, customSnackBarView, customContentCallback)

            snackBar.setDuration(duration)

            // The dismiss event code from BaseCallback is passed on unchanged. Without a listener,
            // dismissals go unreported.
            snackBar.addCallback(object : BaseCallback<CustomSnackbar>() {
                override fun onDismissed(transientBottomBar: CustomSnackbar?, event: Int) {
                    dismissListener?.invoke(event)
                }
            })

            // A tap only runs the listener and then dismisses the bar when a click listener was
            // given. Otherwise the tap does nothing.
            customSnackBarView.setOnClickListener {
                if (clickListener != null) {
                    clickListener.invoke()
                    snackBar.dismiss()
                }
            }

            with(snackBar.view) {
                // A null title hides the header instead of leaving it blank. The message is
                // assigned as given, even when null.
                if (titleText != null) {
                    findViewById<TextView>(R.id.headerTextView).text =
                        titleText
                } else {
                    findViewById<TextView>(R.id.headerTextView).hide()
                }
                findViewById<TextView>(R.id.messageTextView).text =
                    messageText
                findViewById<AppCompatImageView>(R.id.imageViewSnackbarIcon)
                    .setImageResource(type.icon)
            }

            return snackBar
        }

        /**
         * Returns the first CoordinatorLayout met, or the window's content FrameLayout, whichever
         * comes first. Every other FrameLayout passed becomes the fallback, and the last one
         * overwrites the earlier ones, so the outermost wins. Example: a view inside FrameLayout
         * A, inside FrameLayout B, inside a plain root gives B.
         */
        private fun findSuitableParent(view: View?): ViewGroup? {
            var currentView = view
            var fallback: ViewGroup? = null
            do {
                if (currentView is CoordinatorLayout) {
                    return currentView
                }

                if (currentView is FrameLayout) {
                    if (currentView.getId() == android.R.id.content) {
                        return currentView
                    } else {
                        fallback = currentView
                    }
                }

                // The walk ends at the first parent that is not a View, such as the view root.
                if (currentView != null) {
                    currentView = currentView.parent as? View
                }
            } while (currentView != null)

            return fallback
        }
    }
}
