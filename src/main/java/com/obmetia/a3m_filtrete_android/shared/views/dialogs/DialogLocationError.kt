/*
 * Location error dialog with one acknowledge button, a message resource chosen by the caller and
 * one message parameter, the user's region full name. show() builds it through the message
 * constructor, targets the given fragment and shows it; the button calls onLocationErrorDialogOk,
 * which does nothing by default.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales

/**
 * The message resource is fixed when the dialog is constructed and kept in its arguments, so a
 * dialog the fragment manager recreates has it too. show() supplies the generic location error
 * message unless the caller passes another.
 */
class DialogLocationError() : Dv3Dialog<DialogLocationError.Listener>() {

    /**
     * Assigns a new Bundle, replacing any arguments set earlier.
     */
    constructor(@StringRes message: Int) : this() {
        arguments = Bundle().apply { putInt(ARGUMENT_KEY_MESSAGE, message) }
    }

    interface Listener : DialogListener {
        fun onLocationErrorDialogOk() {}
    }

    companion object {
        private const val ARGUMENT_KEY_MESSAGE = "ARGUMENT_KEY_MESSAGE"

        fun show(
            targetFragment: Fragment,
            fragmentManager: FragmentManager?,
            @StringRes message: Int = R.string.error_location_error_message
        ) {
            // Nothing is shown when fragmentManager is null.
            fragmentManager?.let {
                val dialog = DialogLocationError(message)
                dialog.setTargetFragment(targetFragment, 0)
                dialog.show(it, "Dv3Dialog")
            }
        }
    }

    /**
     * Computed once on first read; requireContext throws if the dialog is not attached. Falls back
     * to the default region name, then to an empty string.
     */
    override val messageParameters: List<String> by lazy {
        listOf(
            SupportedLocales.retrieveUserRegion().retrieveFullName(requireContext())
                ?: SupportedLocales.Region.retrieveDefaultFullName(requireContext()) ?: ""
        )
    }

    override fun registerListener(parent: Any): Listener = parent as Listener

    override val headerText: Int = R.string.error_location_error_header
    /**
     * Read from the arguments on every access; requireArguments throws IllegalStateException for a
     * dialog built with the no-argument constructor and never given arguments.
     */
    override val messageText: Int get() = requireArguments().getInt(ARGUMENT_KEY_MESSAGE)
    override val positiveButtonText: Int = R.string.error_location_error_action
    override val negativeButtonText: Int? = null

    override fun positiveButtonAction() {
        listener?.onLocationErrorDialogOk()
    }

    override fun negativeButtonAction() = Unit
}
