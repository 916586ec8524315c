/*
 * Shows a region-choice dialog during sign-up and reports the chosen region, together with a
 * request code, to a listener. displaySelectRegionFragment is the entry point: it stores the
 * request code in the arguments, makes a Fragment listener the target, shows the dialog and binds
 * the listener. Pressing OK reads the checked radio button, maps it to a region and calls the
 * listener, while Cancel only dismisses. The listener field is the one piece of shared state, set
 * by bind() or recovered in onAttach.
 */
package com.obmetia.a3m_filtrete_android.signup

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.widget.RadioGroup
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.REQUEST_SIGN_UP_USER_AGREEMENT
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales

class SelectRegionDialogFragment : DialogFragment() {

    /**
     * Receives the result; while it is null, a choice made on OK is dropped without notice.
     */
    private var regionSelectedListener: RegionSelectedListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A dialog the fragment manager recreates has no bound listener: it takes the target
        // fragment that displaySelectRegionFragment set, else the host.
        if (regionSelectedListener == null) {
            // If neither candidate implements RegionSelectedListener, the as? cast yields null and
            // the field stays empty.
            regionSelectedListener = (targetFragment ?: context) as? RegionSelectedListener
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no attached activity there is nothing to inflate with, so the plain dialog from
        // super is returned instead.
        activity?.let {
            val dialogRegionContent = it.layoutInflater.inflate(R.layout.dialog_select_country, null)

            return AlertDialog.Builder(it, R.style.DialogTheme)
                    .setTitle(getString(R.string.dialog_title_content_select_country))
                    .setView(dialogRegionContent)
                    .setPositiveButton(getString(R.string.default_ok), createPositiveButtonListener(dialogRegionContent))
                    .setNegativeButton(getString(R.string.cancel), object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface?, i: Int) {
                            // Cancel only closes the dialog; the listener is not called.
                            dismiss()
                        }
                    }).create()
        }
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Captures the inflated view so the click reads the radio group's checked id at the moment OK
     * is pressed.
     */
    private fun createPositiveButtonListener(dialogRegionContent: View) =
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // If the arguments are missing, the request code falls back to
                    // REQUEST_SIGN_UP_USER_AGREEMENT.
                    onRegionSelected(dialogRegionContent.findViewById<RadioGroup>(R.id.radioRegionCountries).checkedRadioButtonId,
                            arguments?.getInt(REQUEST_SIGN_UP_TYPE)
                                    ?: REQUEST_SIGN_UP_USER_AGREEMENT)
                }
            }

    private fun onRegionSelected(selectedRegionId: Int, signUpRequestCode: Int) {
        // Only the Canada button yields CA; the United States button, any other id and -1 (nothing
        // checked) all map to US.
        val userRegion = when (selectedRegionId) {
            R.id.radioButtonCanada -> SupportedLocales.Region.CA
            R.id.radioButtonUnitedStates -> SupportedLocales.Region.US
            else -> SupportedLocales.Region.US
        }

        // The listener given to bind() hears the choice; a recreated instance found it again in
        // onAttach.
        regionSelectedListener?.onRegionSelected(userRegion, signUpRequestCode)
    }

    /**
     * Sets the listener directly; onAttach fills the field only when it is still null, so a bound
     * listener is kept.
     */
    fun bind(listener: RegionSelectedListener) {
        this.regionSelectedListener = listener
    }

    interface RegionSelectedListener {
        fun onRegionSelected(region: SupportedLocales.Region, signUpRequestCode: Int)
    }

    companion object {
        private const val TAG = "[SRD]"
        private const val REQUEST_SIGN_UP_TYPE = "REQUEST_SIGN_UP_TYPE"
        fun displaySelectRegionFragment(supportFragmentManager: FragmentManager,
                                        signUpRequestCode: Int,
                                        listener: RegionSelectedListener) {
            val selectRegionFragment = SelectRegionDialogFragment()
            val args = Bundle()
            // The request code goes in the arguments so it outlives recreation; a fragment
            // listener becomes the target fragment, where a recreated dialog finds it.
            args.putInt(REQUEST_SIGN_UP_TYPE, signUpRequestCode)
            selectRegionFragment.arguments = args
            // A listener that is not a Fragment gives a null target, so a recreated dialog falls
            // back to the host context in onAttach.
            selectRegionFragment.setTargetFragment(listener as? Fragment, 0)
            selectRegionFragment.show(supportFragmentManager, TAG)
            selectRegionFragment.bind(listener)
        }
    }
}
