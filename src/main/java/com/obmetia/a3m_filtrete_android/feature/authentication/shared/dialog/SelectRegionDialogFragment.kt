/*
 * Asks the user to pick Canada or the United States, with the device's region preselected, and
 * reports the choice along with the sign-up request code the caller passed in. The listener comes
 * from bind(), which show() calls right after queuing. If the listener is still unbound, onAttach
 * takes it from the target fragment or the host. OK reads the radio group at the moment of the
 * click, and Cancel reports the cancellation and dismisses.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.constants.REQUEST_SIGN_UP_USER_AGREEMENT
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales.Region

class SelectRegionDialogFragment : DialogFragment() {

    /**
     * Stays null when neither source implements the interface, and then button presses report
     * nothing.
     */
    private var regionSelectedListener: RegionSelectedListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A dialog the fragment manager recreates has no bound listener: it takes the target
        // fragment that show() set, else the host.
        if (regionSelectedListener == null) {
            regionSelectedListener = (targetFragment ?: context) as? RegionSelectedListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so it holds before the dialog is built, which means the user must press
        // OK or Cancel.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let {
            val layout = it.layoutInflater.inflate(R.layout.dialog_select_country, null).apply {
                // Preselects the radio button that matches the device region, so pressing OK
                // without a tap returns that region.
                checkDeviceRegion(this)
            }
            val builder = AlertDialog.Builder(it, R.style.DialogBlueTheme)
                    .setTitle(getString(R.string.dialog_title_content_select_country))
                    .setView(layout)
                    .setPositiveButton(getString(R.string.default_ok), createPositiveButtonListener(layout))
                    .setNegativeButton(getString(R.string.cancel), { dialog: DialogInterface?, id: Int ->
                        regionSelectedListener?.onRegionSelectionCancelled()
                        dismiss()
                    })

            return builder.create()
        }
        return super.onCreateDialog(savedInstanceState)
    }

    private fun checkDeviceRegion(layout: View) {
        // Any other region leaves both buttons unchecked.
        when (SupportedLocales.retrieveDeviceRegion()) {
            Region.CA -> layout.findViewById<RadioButton>(R.id.radioButtonCanada).isChecked = true
            Region.US -> layout.findViewById<RadioButton>(R.id.radioButtonUnitedStates).isChecked = true
            else -> { }
        }
    }

    private fun createPositiveButtonListener(dialogRegionContent: View) = DialogInterface.OnClickListener { _, _ ->
        onRegionSelected(
                dialogRegionContent.findViewById<RadioGroup>(R.id.radioRegionCountries).checkedRadioButtonId,
                arguments?.getInt(REQUEST_SIGN_UP_TYPE) ?: REQUEST_SIGN_UP_USER_AGREEMENT
        )
    }

    private fun onRegionSelected(selectedRegionId: Int, signUpRequestCode: Int) {
        // With nothing checked the group reports -1, which falls to the else branch, so the result
        // is US.
        val region = when(selectedRegionId) {
            com.mmm.filtrete.R.id.radioButtonCanada -> Region.CA
            com.mmm.filtrete.R.id.radioButtonUnitedStates -> Region.US
            else -> Region.US
        }

        regionSelectedListener?.onRegionSelected(region, signUpRequestCode)
    }

    /**
     * show() commits asynchronously, so bind runs before onAttach, and onAttach then keeps this
     * listener.
     */
    fun bind(listener: RegionSelectedListener) {
        regionSelectedListener = listener
    }

    interface RegionSelectedListener {

        fun onRegionSelected(region: Region, signUpRequestCode: Int)
        fun onRegionSelectionCancelled()
    }

    companion object {
        private const val TAG = "[SRD]"
        private const val REQUEST_SIGN_UP_TYPE = "REQUEST_SIGN_UP_TYPE"

        /**
         * The listener is bound after show() is queued; onRegionSelected passes the request code
         * back unchanged. A fragment listener also becomes the target fragment, where a recreated
         * dialog finds it.
         */
        fun show(supportFragmentManager: FragmentManager, signUpRequestCode: Int, listener: RegionSelectedListener) {
                SelectRegionDialogFragment().apply {
                    arguments = Bundle().apply {
                        this.putInt(REQUEST_SIGN_UP_TYPE, signUpRequestCode)
                    }
                    // For an activity listener the cast gives null and no target is set, so a
                    // recreated dialog falls back to the host context.
                    setTargetFragment(listener as? Fragment, 0)
                }.apply { this.show(supportFragmentManager, TAG) }.apply { this.bind(listener) }
        }
    }
}
