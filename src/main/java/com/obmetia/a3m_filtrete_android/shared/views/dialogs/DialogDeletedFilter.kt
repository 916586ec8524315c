/*
 * Shows a deleted-filter error whose message is filled in with the name of the user's region, and
 * forwards the confirm and cancel presses to a Listener. The companion helper attaches a target
 * fragment and shows the dialog only when a fragment manager is present.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales

class DialogDeletedFilter : Dv3Dialog<DialogDeletedFilter.Listener>() {

    override val headerText: Int = R.string.error_deleted_filter_header

    override val messageText: Int = R.string.error_deleted_filter_message

    /**
     * Built once on first access and then cached; requireContext throws if the dialog is not
     * attached at that moment. The user's region full name is tried first, then the default
     * region's full name, and orEmpty turns a null from that fallback into an empty string, so the
     * list always holds exactly one entry.
     */
    override val messageParameters: List<String> by lazy {
        val region = SupportedLocales.retrieveUserRegion()
        listOf(
            region.retrieveFullName(requireContext())
                ?: SupportedLocales.Region.retrieveDefaultFullName(requireContext()).orEmpty()
        )
    }

    override val positiveButtonText: Int = R.string.error_deleted_filter_confirm

    override val negativeButtonText: Int? = R.string.error_deleted_filter_cancel

    override fun registerListener(parent: Any): Listener = parent as Listener

    override fun positiveButtonAction() {
        listener?.onFilterDeletedDialogOk()
    }

    override fun negativeButtonAction() {
        listener?.onFilterDeletedDialogCancel()
    }

    interface Listener : DialogListener {
        fun onFilterDeletedDialogOk()
        fun onFilterDeletedDialogCancel()
    }

    companion object {
        fun show(fragment: Fragment, fragmentManager: FragmentManager?) {
            fragmentManager?.let {
                val dialog = DialogDeletedFilter()
                dialog.setTargetFragment(fragment, 0)
                dialog.show(it, "Dv3Dialog")
            }
        }
    }
}
