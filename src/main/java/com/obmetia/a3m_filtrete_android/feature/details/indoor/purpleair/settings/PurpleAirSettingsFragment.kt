/*
 * Shows the PurpleAir settings screen and forwards user actions to a presenter injected through
 * Koin, with this fragment as its view. On every resume it reads the indoor serial from the
 * arguments and asks the presenter to load settings. The presenter then calls back to fill in the
 * device id, show or hide the loading layer, show dialogs or pop the whole back stack. The dialog
 * listener callbacks send both the confirm and the error retry back to the presenter's removal
 * action.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.purpleair.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.LinkType
import com.obmetia.a3m_filtrete_android.feature.details.indoor.settings.IndoorSettingsFragment
import com.obmetia.a3m_filtrete_android.feature.details.rap.ARGUMENT_KEY_INDOOR_SERIAL
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogPurpleAirSettingsRemoveDevice
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError
import com.obmetia.a3m_filtrete_android.shared.webview.Dv3WebViewActivity
import com.obmetia.lib.analytics.events.PageName
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import kotlin.LazyThreadSafetyMode

class PurpleAirSettingsFragment :
        IndoorSettingsFragment(),
        PurpleAirSettingsContract.View,
        DialogPurpleAirSettingsRemoveDevice.Listener,
        DialogSystemError.Listener {

    override val accessibilityScreenTitle get() = getString(R.string.rap_settings_title)

    /**
     * parametersOf(this) hands this fragment to the presenter's constructor as its view; inject is
     * lazy, so the presenter is built on first access.
     */
    override val presenter: PurpleAirSettingsContract.Presenter by inject(
    ) {
        parametersOf(this)
    }

    /**
     * Reuses the air purifier settings layout, and initViews then reveals the remove button and
     * device id row that this screen uses.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
                R.layout.fragment_air_purifier_settings,
                container,
                false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        initViews()
    }

    /**
     * The null-safe lookups mean a missing view or id leaves the listener unset instead of
     * crashing.
     */
    private fun initViews() {
        view?.findViewById<MaterialButton>(R.id.buttonRemove)?.setOnClickListener {
            presenter.onRemoveDeviceAction()
        }
        view?.findViewById<MaterialButton>(R.id.buttonRemove)?.visible()
        view?.findViewById<LinearLayout>(R.id.viewDeviceId)?.visible()
    }

    override fun updateDeviceId(deviceId: String) {
        view?.findViewById<TextView>(R.id.textViewDeviceId)?.text = deviceId
    }

    /**
     * Opens a fixed external FAQ page in the in-app web view, with the PurpleAir FAQ title
     * resource and analytics page name.
     */
    override fun showFaqsView() {
        val url = "https://www2.purpleair.com/community/faq"
        Dv3WebViewActivity.startActivity(
                requireContext(),
                LinkType.Other(
                        url,
                        null,
                        R.string.purpleair_faqs,
                        PageName.PURPLE_AIR_FAQ
                )
        )
    }

    /**
     * Loading on each resume refreshes the fields from the dashboard cache after returning from
     * another screen; without a serial argument nothing is loaded.
     */
    override fun onResume() {
        super.onResume()
        arguments?.getString(ARGUMENT_KEY_INDOOR_SERIAL)?.let {
            presenter.loadSettings(it)
        }
    }

    override fun showRemoveDeviceConfirmationDialog() {
        // This fragment is passed as the listener, so the dialog's confirm and cancel arrive in
        // the callbacks below.
        showDialogSafely(DialogPurpleAirSettingsRemoveDevice(), this)
    }

    override fun showLoading() {
        view?.findViewById<View>(R.id.layoutLoading)?.visible()
    }

    override fun hideLoading() {
        view?.findViewById<View>(R.id.layoutLoading)?.gone()
    }

    override fun showSystemErrorDialog() {
        DialogSystemError.show(
                fragment = this,
                fragmentManager = parentFragmentManager,
                negativeOption = DialogSystemError.NegativeOption.CANCEL
        )
    }

    /**
     * A null name with the inclusive flag pops every entry of the parent back stack, leaving the
     * whole settings flow after a successful removal.
     */
    override fun finishFlow() {
        parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onConfirmationDialogRemoveDevice() {
        presenter.onRemoveDeviceConfirmationAction()
    }

    /**
     * Cancelling needs no work; the screen stays as it was.
     */
    override fun onConfirmationDialogCancel() {
        // No action
    }

    /**
     * The error dialog's positive action retries the delete for the same loaded device.
     */
    override fun onSystemErrorDialogPositiveAction() {
        presenter.onRemoveDeviceConfirmationAction()
    }

    override fun onSystemErrorDialogNegativeAction() {
        // No action
    }
}
