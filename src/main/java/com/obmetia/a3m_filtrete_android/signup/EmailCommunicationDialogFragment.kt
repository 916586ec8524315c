/*
 * Shows a modal alert asking the user to allow or decline electronic communications, with wording
 * chosen by region. The companion show stores the region code in the fragment arguments before
 * showing it, and onCreateDialog reads that code back when it fills in the inflated layout. Button
 * taps are forwarded to the host activity when that activity implements OnDialogButtonListener,
 * which onAttach captures; otherwise the taps only dismiss the dialog.
 */
package com.obmetia.a3m_filtrete_android.signup

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales

/**
 * Dialog fragment for the electronic communications dialog.
 */
class EmailCommunicationDialogFragment : DialogFragment() {
    /**
     * Set in onAttach; stays null when the host does not implement the interface, so the safe
     * calls in the button handlers do nothing.
     */
    private var dialogButtonListener: OnDialogButtonListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity

        // With no attached activity there is no inflater for the custom layout, so the base dialog
        // from the superclass is returned instead.
        return if (activity != null) {
            AlertDialog.Builder(activity, R.style.DialogTheme)
                .setView(fillOutDialogContentForUserRegion(activity))
                .setPositiveButton(getString(R.string.dialog_positive_button_allow),
                    DialogInterface.OnClickListener { _, _ ->
                        dialogButtonListener?.onPositiveButtonClicked()
                    })
                .setNegativeButton(getString(R.string.dialog_negative_button_no),
                    DialogInterface.OnClickListener { _, _ ->
                        dialogButtonListener?.onNegativeButtonClicked()
                    })
                .create()
        } else {
            super.onCreateDialog(savedInstanceState)
        }
    }

    private fun fillOutDialogContentForUserRegion(activity: Activity): View {
        val currentView = activity.layoutInflater.inflate(R.layout.dialog_select_email_communication, null)
        // When the fragment has no arguments, for example when it is created without show, the
        // code from SupportedLocales.defaultLocale is used.
        val regionCode = arguments?.getString(REGION_CODE) ?: SupportedLocales.defaultLocale.first.code

        // Only the CA code gets the three-part text; any other code, including an unknown one,
        // gets the US title and body with the footer hidden.
        if (regionCode == SupportedLocales.Region.CA.code) {
            currentView.findViewById<TextView>(R.id.textViewEmailCommunicationTitle).text = getString(R.string.dialog_title_electronic_ca)
            currentView.findViewById<TextView>(R.id.textViewEmailCommunicationBody).text = getString(R.string.dialog_body_electronic_dialog_ca)
            currentView.findViewById<TextView>(R.id.textViewEmailCommunicationFooter).text = getString(R.string.dialog_footer_electronic_dialog_ca)
        } else {
            currentView.findViewById<TextView>(R.id.textViewEmailCommunicationTitle).text = getString(R.string.dialog_title_electronic_us)
            currentView.findViewById<TextView>(R.id.textViewEmailCommunicationBody).text = getString(R.string.dialog_body_electronic_dialog_us)
            currentView.findViewById<TextView>(R.id.textViewEmailCommunicationFooter).setVisible(false)
        }

        return currentView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement the interface raises ClassCastException, which is caught
        // so the dialog still works without callbacks.
        dialogButtonListener = try {
            activity as OnDialogButtonListener
        } catch (e: ClassCastException) {
            null
        }
    }

    interface OnDialogButtonListener {
        fun onPositiveButtonClicked()
        fun onNegativeButtonClicked()
    }

    companion object {
        private const val TAG = "EMAIL_COMMUNICATION"
        private const val REGION_CODE = "REGION_CODE"

        /**
         * The region travels in the arguments bundle, which the framework restores when it
         * recreates the fragment, so the wording survives recreation.
         */
        fun show(supportFragmentManager: FragmentManager, region: SupportedLocales.Region) {
            val dialog = EmailCommunicationDialogFragment()
            dialog.arguments = Bundle().apply {
                putString(REGION_CODE, region.code)
            }
            dialog.show(supportFragmentManager, TAG)
        }
    }
}
