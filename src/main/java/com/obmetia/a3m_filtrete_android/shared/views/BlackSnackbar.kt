package com.obmetia.a3m_filtrete_android.shared.views

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obmetia.a3m_filtrete_android.databinding.ViewSnackbarBlackBinding
import com.google.android.material.snackbar.Snackbar

/**
 * A dark snackbar with a message and one action button. With accessibility on it stays until
 * dismissed, so the button can be reached.
 */
object BlackSnackbar {

    /**
     * [onDismiss] runs when the bar goes away without its action being taken.
     */
    fun make(
        view: View,
        message: String,
        actionText: String,
        duration: Int = Snackbar.LENGTH_LONG,
        isAccessibilityAvailable: Boolean,
        action: () -> Unit,
        onDismiss: () -> Unit = {}
    ): Snackbar {
        val snackbar = Snackbar.make(view, message, if (isAccessibilityAvailable) Snackbar.LENGTH_INDEFINITE else duration)
        val binding = ViewSnackbarBlackBinding.inflate(LayoutInflater.from(view.context))
        var actionTaken = false
        binding.textViewMessage.text = message
        binding.buttonPrimary.text = actionText
        binding.buttonPrimary.setOnClickListener {
            actionTaken = true
            action()
            snackbar.dismiss()
        }
        (snackbar.view as ViewGroup).apply {
            setBackgroundColor(Color.TRANSPARENT)
            setPadding(0, 0, 0, 0)
            getChildAt(0).visibility = View.GONE
            addView(binding.root)
        }
        return snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                if (!actionTaken) onDismiss()
            }
        })
    }
}
