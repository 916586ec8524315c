package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales

/**
 * The message resource is fixed when the dialog is constructed. show() supplies the generic
 * location error message unless the caller passes another.
 */
class DialogLocationError(
    @StringRes message: Int,
) : Dv3Dialog<DialogLocationError.Listener>() {

    interface Listener : DialogListener {
        fun onLocationErrorDialogOk() {}
    }

    companion object {
        fun show(
            targetFragment: Fragment,
            fragmentManager: FragmentManager?,
            @StringRes message: Int = R.string.error_location_error_message
        ) {
            // When fragmentManager is null the dialog is not shown.
            fragmentManager?.let {
                val dialog = DialogLocationError(message)
                dialog.setTargetFragment(targetFragment, 0)
                dialog.show(it, "Dv3Dialog")
            }
        }
    }

    /**
     * Lazy because requireContext() throws before attach. It falls back from the user region's
     * name to the default region's name, then to an empty string.
     */
    override val messageParameters: List<String> by lazy {
        listOf(
            SupportedLocales.retrieveUserRegion().retrieveFullName(requireContext())
                ?: SupportedLocales.Region.retrieveDefaultFullName(requireContext()) ?: ""
        )
    }

    /**
     * The parent must implement Listener, or this cast throws ClassCastException.
     */
    override fun registerListener(parent: Any): Listener = parent as Listener

    override val headerText: Int = R.string.error_location_error_header
    override val messageText: Int = message
    override val positiveButtonText: Int = R.string.error_location_error_action
    override val negativeButtonText: Int? = null

    override fun positiveButtonAction() {
        listener?.onLocationErrorDialogOk()
    }

    override fun negativeButtonAction() = Unit
}
