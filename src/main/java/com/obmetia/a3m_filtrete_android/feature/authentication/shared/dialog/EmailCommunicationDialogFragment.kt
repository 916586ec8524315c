/*
 * Shows a non-cancelable dialog that asks whether the user allows email communication, with text
 * chosen by the region code passed in the arguments. The companion show methods put the region
 * code into the arguments and can also set a target fragment. onAttach then takes the target
 * fragment, or else the host, as the listener. The Allow and No buttons each call one listener
 * method, and the dialog closes on the button press.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales.Region

class EmailCommunicationDialogFragment : DialogFragment() {

    /**
     * Set in onAttach, so it is in place before either button can be pressed.
     */
    private var emailCommunicationListener: OnEmailCommunicationAllowedListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hard cast throws ClassCastException when neither the target fragment nor the host
        // implements the listener.
        emailCommunicationListener = (targetFragment ?: context) as OnEmailCommunicationAllowedListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and taps outside can't close it, so the user has to answer with a button.
        isCancelable = false
        activity?.let {
            val builder = AlertDialog.Builder(it, R.style.DialogBlueTheme)
                    .setView(fillOutDialogContentForUserRegion())
                    .setPositiveButton(
                            getString(R.string.dialog_positive_button_allow),
                            { dialog: DialogInterface?, id: Int -> emailCommunicationListener?.onEmailCommunicationAllowed() }
                    )
                    .setNegativeButton(
                            getString(R.string.dialog_negative_button_no),
                            { dialog: DialogInterface?, id: Int -> emailCommunicationListener?.onEmailCommunicationDenied() }
                    )
            return builder.create()
        }
        // Reached only when there is no activity; it falls back to the plain dialog that
        // DialogFragment creates.
        return super.onCreateDialog(savedInstanceState)
    }

    private fun fillOutDialogContentForUserRegion(): View = View.inflate(context, R.layout.dialog_select_email_communication, null).also {
            // If the arguments or the key are missing, the default locale's region code is used.
            val regionCode = arguments?.getString(REGION_CODE) ?: SupportedLocales.defaultLocale.first.code
            when {
                // Only the CA code gets the Canadian title, body and footer; any other code gets
                // the US texts.
                regionCode == SupportedLocales.Region.CA.code -> it.run {
                    findViewById<TextView>(R.id.textViewEmailCommunicationTitle).text = getString(R.string.dialog_title_electronic_ca)
                    findViewById<TextView>(R.id.textViewEmailCommunicationBody).text = getString(R.string.dialog_body_electronic_dialog_ca)
                    findViewById<TextView>(R.id.textViewEmailCommunicationFooter).text = getString(R.string.dialog_footer_electronic_dialog_ca)
                }

                else -> it.run {
                    findViewById<TextView>(R.id.textViewEmailCommunicationTitle).text = getString(R.string.dialog_title_electronic_us)
                    findViewById<TextView>(R.id.textViewEmailCommunicationBody).text = getString(R.string.dialog_body_electronic_dialog_us)
                    // The US variant has no footer text, so the view is hidden rather than filled.
                    findViewById<TextView>(R.id.textViewEmailCommunicationFooter).setVisible(false)
                }
            }
        }

    interface OnEmailCommunicationAllowedListener {
        fun onEmailCommunicationAllowed()
        fun onEmailCommunicationDenied()
    }

    companion object {
        private const val TAG = "EMAIL_COMMUNICATION"
        private const val REGION_CODE = "REGION_CODE"

        fun show(supportFragmentManager: FragmentManager, region: Region) {
            EmailCommunicationDialogFragment().apply {
                arguments = Bundle().apply {
                    this.putString(REGION_CODE, region.code)
                }
            }.show(supportFragmentManager, TAG)
        }

        /**
         * The fragment manager keeps the target fragment, so a recreated dialog still finds this
         * fragment as its listener in onAttach.
         */
        fun show(fragment: Fragment, supportFragmentManager: FragmentManager, region: Region) {
            EmailCommunicationDialogFragment().apply {
                this.arguments = Bundle().apply {
                    this.putString(REGION_CODE, region.code)
                }
                this.setTargetFragment(fragment, 0)
            }.show(supportFragmentManager, TAG)
        }
    }
}
