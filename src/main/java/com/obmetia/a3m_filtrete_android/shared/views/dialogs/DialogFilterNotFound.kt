/*
 * Error dialog reporting that no filter was found, with one acknowledge button that calls
 * onFilterNotFoundErrorDialogOk. It supplies a single message parameter, the full name of the
 * user's region.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales

class DialogFilterNotFound : Dv3Dialog<DialogFilterNotFound.Listener>() {

    interface Listener : DialogListener {
        fun onFilterNotFoundErrorDialogOk()
    }

    companion object {
        fun show(targetFragment: Fragment, fragmentManager: FragmentManager?) {
            // Nothing is shown and no callback follows when fragmentManager is null.
            fragmentManager?.let {
                val dialog = DialogFilterNotFound()
                dialog.setTargetFragment(targetFragment, 0)
                dialog.show(it, "Dv3Dialog")
            }
        }
    }

    /**
     * Lazy, so it is computed on first read and the dialog must be attached by then, since
     * requireContext throws otherwise. The name falls back from the user's region to the default
     * region and then to an empty string, so the list always holds exactly one element.
     */
    override val messageParameters: List<String> by lazy {
        listOf(
            SupportedLocales.retrieveUserRegion().retrieveFullName(requireContext())
                ?: SupportedLocales.Region.retrieveDefaultFullName(requireContext()) ?: ""
        )
    }

    override fun registerListener(parent: Any): Listener = parent as Listener

    override val headerText: Int = R.string.error_filter_not_found_header
    override val messageText: Int = R.string.error_filter_not_found_message
    override val positiveButtonText: Int = R.string.error_filter_not_found_action
    /**
     * No negative text is given, and negativeButtonAction below does nothing.
     */
    override val negativeButtonText: Int? = null

    override fun positiveButtonAction() {
        listener?.onFilterNotFoundErrorDialogOk()
    }

    override fun negativeButtonAction() = Unit
}
