/*
 * Fragment that shows one device's serial and network and offers changing Wi-Fi or removing the
 * device, handing every action to an injected presenter that calls back through the View methods.
 * The serial comes from arguments set by ManageRapViewFactory and is passed to the presenter once
 * the view exists. Results of the Wi-Fi provisioning activity arrive in onActivityResult and feed
 * the presenter's cache update. The confirm-delete and system-error dialogs report back through
 * the listener methods at the end, both of which can start the removal.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.manage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.add.rap.RapProvisioningViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.rap.ARGUMENT_KEY_INDOOR_SERIAL
import com.obmetia.a3m_filtrete_android.feature.details.rap.CHANGE_WIFI_REQUEST_CODE
import com.obmetia.a3m_filtrete_android.feature.main.MainFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_NETWORK_NAME
import com.obmetia.a3m_filtrete_android.shared.extensions.invisible
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogConfirmDelete
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError
import com.obmetia.lib.utils.extensions.require
import com.google.android.material.button.MaterialButton

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ManageRapFragment : MainFragment<ManageRapContract.Presenter>(true), ManageRapContract.View,
    DialogConfirmDelete.Listener, DialogSystemError.Listener {

    companion object {
        const val FRAGMENT_TAG = "manage_rap"
    }

    override val isUpNavigatable = true

    override val accessibilityScreenTitle: String
        get() = getString(R.string.air_purifier_manage_title)

    /**
     * The fragment passes itself as the Koin parameter, so the presenter's view field is this
     * instance.
     */
    override val presenter: ManageRapContract.Presenter by inject { parametersOf(this) }

    /**
     * Read lazily on first use in onViewCreated, so arguments must already carry the serial under
     * ARGUMENT_KEY_INDOOR_SERIAL.
     */
    private val serialNumber by lazy {
        arguments?.getString(ARGUMENT_KEY_INDOOR_SERIAL).require("Rap Serial shouldn't be null")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_manage_rap, container, false)
        initViewsActions(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        // Called only after the view exists, because the presenter immediately pushes text into
        // views looked up with requireView, which throws while there is no view.
        presenter.loadSettings(serialNumber)
    }

    private fun initViewsActions(view: View) {
        // Clicks only notify the presenter; the presenter decides whether to open the provisioning
        // flow or the delete dialog.
        view.findViewById<LinearLayout>(R.id.layoutChangeNetwork).setOnClickListener {
            presenter.onChangeNetworkAction()
        }
        view.findViewById<MaterialButton>(R.id.buttonRemove).setOnClickListener { presenter.onRemoveAction() }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes, or with codes other than RESULT_OK and 1, fall through
        // and do nothing.
        when (requestCode) {
            // Request code of the Wi-Fi provisioning flow
            CHANGE_WIFI_REQUEST_CODE -> when (resultCode) {
                Activity.RESULT_OK -> {
                    // A successful result without a network name extra leaves the cache and the
                    // label unchanged.
                    data?.getStringExtra(EXTRA_NETWORK_NAME)?.let {
                        presenter.updateCache(it)
                    }
                }

                // The provisioning flow asked to close this flow too
                1 -> {
                    // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every entry of
                    // the parent back stack, the same as finishFlow.
                    parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            }
        }
    }

    override fun updateDeviceSerial(serial: String) {
        requireView().findViewById<TextView>(R.id.textViewSerialNumber).text =
            getString(R.string.air_purifier_manage_device_serial_number, serial)
    }

    override fun updateNetworkName(networkName: String) {
        requireView().findViewById<TextView>(R.id.textViewNetworkName).text = networkName
    }

    override fun showWifiUpdateFlow(serial: String, name: String) {
        // The provisioning activity is given the serial and device name, and its result comes back
        // to onActivityResult under this same request code.
        startActivityForResult(
            RapProvisioningViewFactory().intent(requireActivity(), serial, name),
            CHANGE_WIFI_REQUEST_CODE
        )
    }

    override fun finishFlow() {
        // Used after a successful removal, leaving the screen by clearing the whole parent back
        // stack.
        parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun showLoading() {
        requireView().findViewById<View>(R.id.layoutLoading).visible()
    }

    override fun hideLoading() {
        requireView().findViewById<View>(R.id.layoutLoading).invisible()
    }

    override fun showRemoveDialog() {
        // Passing this as the listener routes the dialog's buttons to the DialogConfirmDelete
        // callbacks below.
        DialogConfirmDelete.show(this, parentFragmentManager)
    }

    override fun showSystemErrorDialog() {
        DialogSystemError.show(this, parentFragmentManager, DialogSystemError.NegativeOption.CANCEL)
    }

    //region DialogSystemError.Listener
    override fun onSystemErrorDialogPositiveAction() {
        // The positive button of the error dialog retries the removal; the presenter's
        // subscriptionRemoved flag keeps an already deleted subscription from being deleted again.
        presenter.onRemoveDevice()
    }

    override fun onSystemErrorDialogNegativeAction() {
        // Nothing to do.
    }
    //endregion

    //region DialogConfirmDelete.Listener
    override fun onConfirmDeletePositiveAction() {
        // Confirming deletion starts the removal request in the presenter.
        presenter.onRemoveDevice()
    }

    override fun onConfirmDeleteCancelAction() {
        // Nothing to do.
    }
    //endregion
}
